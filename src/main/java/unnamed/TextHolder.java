/*
 * Mutable holder of seventeen strings, text1 to text17, each starting as an empty string with one
 * getter and one setter. The fields are public as well, so callers can read and write them
 * directly or through the accessors with the same effect.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class TextHolder {

    /**
     * Every field is public and non-final; writes made here directly bypass the setters, which add
     * no logic anyway.
     */
    @NotNull
    public String text3 = "";
    @NotNull
    public String text6 = "";

    @NotNull
    public String text9 = "";

    @NotNull
    public String text4 = "";

    @NotNull
    public String text13 = "";

    @NotNull
    public String text14 = "";

    @NotNull
    public String text8 = "";

    @NotNull
    public String text5 = "";

    @NotNull
    public String text17 = "";

    @NotNull
    public String text16 = "";

    @NotNull
    public String text15 = "";

    @NotNull
    public String text7 = "";

    @NotNull
    public String text10 = "";

    @NotNull
    public String text2 = "";

    @NotNull
    public String text1 = "";

    @NotNull
    public String text11 = "";

    @NotNull
    public String text12 = "";

    /**
     * Setters store the argument as given; they do no null check of their own, and the non-null
     * rule rests on the annotation.
     */
    public final void setText3(@NotNull String str) {

        this.text3 = str;
    }

    public final void setText6(@NotNull String str) {

        this.text6 = str;
    }

    public final void setText9(@NotNull String str) {

        this.text9 = str;
    }

    public final void setText4(@NotNull String str) {

        this.text4 = str;
    }

    public final void setText13(@NotNull String str) {

        this.text13 = str;
    }

    public final void setText14(@NotNull String str) {

        this.text14 = str;
    }

    public final void setText8(@NotNull String str) {

        this.text8 = str;
    }

    public final void setText5(@NotNull String str) {

        this.text5 = str;
    }

    /**
     * Getters return the stored reference; Java strings are immutable, so callers cannot alter the
     * held text through it.
     */
    @NotNull
    public final String getText17() {
        return this.text17;
    }

    @NotNull
    public final String getText16() {
        return this.text16;
    }

    @NotNull
    public final String getText15() {
        return this.text15;
    }

    @NotNull
    public final String getText7() {
        return this.text7;
    }

    @NotNull
    public final String getText10() {
        return this.text10;
    }

    @NotNull
    public final String getText2() {
        return this.text2;
    }

    @NotNull
    public final String getText1() {
        return this.text1;
    }

    @NotNull
    public final String getText11() {
        return this.text11;
    }

    @NotNull
    public final String getText12() {
        return this.text12;
    }

    @NotNull
    public final String getText3() {
        return this.text3;
    }

    @NotNull
    public final String getText6() {
        return this.text6;
    }

    @NotNull
    public final String getText9() {
        return this.text9;
    }

    @NotNull
    public final String getText4() {
        return this.text4;
    }

    @NotNull
    public final String getText13() {
        return this.text13;
    }

    @NotNull
    public final String getText14() {
        return this.text14;
    }

    @NotNull
    public final String getText8() {
        return this.text8;
    }

    @NotNull
    public final String getText5() {
        return this.text5;
    }

    /**
     * These setters cover the fields whose getters are listed above them; each field has exactly
     * one setter.
     */
    public final void setText17(@NotNull String str) {

        this.text17 = str;
    }

    public final void setText16(@NotNull String str) {

        this.text16 = str;
    }

    public final void setText15(@NotNull String str) {

        this.text15 = str;
    }

    public final void setText7(@NotNull String str) {

        this.text7 = str;
    }

    public final void setText10(@NotNull String str) {

        this.text10 = str;
    }

    public final void setText2(@NotNull String str) {

        this.text2 = str;
    }

    public final void setText1(@NotNull String str) {

        this.text1 = str;
    }

    public final void setText11(@NotNull String str) {

        this.text11 = str;
    }

    public final void setText12(@NotNull String str) {

        // Last assignment of the class; no method reads one field to set another, so all seventeen
        // values are independent.
        this.text12 = str;
    }
}
