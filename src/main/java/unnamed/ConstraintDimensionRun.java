/*
 * Dependency-graph run for one widget that is cast to the library type f: d() wires the run's node
 * h to a node of the c0 widget and to the widget's own nodes, a() then fills h once its single
 * target has a value, and e() writes h.g back to the widget. Whether m2() returns 1 picks the e_3
 * side with f2, or the f_3 side with g2, everywhere in the run. n() clears the j flags on h and i,
 * which lets a() compute again on the next pass, so d() has to run before a() can find a target.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.DependencyNode;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;
import androidx.constraintlayout.core.widgets.analyzer.Dependency;

public class ConstraintDimensionRun extends WidgetRun {
    public ConstraintDimensionRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
        constraintWidget.e_3.f();
        constraintWidget.f_3.f();
        // this.f keeps the m2() value read at construction; the other methods read m2() from the
        // widget again.
        this.f = ((androidx.constraintlayout.core.widgets.f) constraintWidget).m2();
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void a(Dependency dependency) {
        DependencyNode dependencyNode = this.h;
        // Runs only when h.c is set and h.j is not; get(0) relies on d() having added exactly one
        // node to h.l, the c0 node it chose.
        if (dependencyNode.c && !dependencyNode.j) {
            DependencyNode dependencyNode2 = dependencyNode.l.get(0);
            androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) this.b;
            // Example: target g of 300 and q2() of 0.25 give 75.5, truncated to 75; the +0.5f
            // rounds non-negative products to the nearest integer.
            this.h.e((int) ((dependencyNode2.g * guideline.q2()) + 0.5f));
        }
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void d() {
        DependencyNode dependencyNode;
        androidx.constraintlayout.core.widgets.f guideline = (androidx.constraintlayout.core.widgets.f) this.b;
        int n2 = guideline.n2();
        int p2 = guideline.p2();
        guideline.q2();
        // Three cases in order: n2() other than -1 links h to the c0 node h with h.f = n2; else
        // p2() other than -1 links to the c0 node i with h.f = -p2, so p2 of 40 stores -40; else
        // h.b is set and h links to that i node.
        if (guideline.m2() == 1) {
            if (n2 != -1) {
                this.h.l.add(this.b.c0.e_3.h);
                this.b.c0.e_3.h.k.add(this.h);
                this.h.f = n2;
            } else if (p2 != -1) {
                this.h.l.add(this.b.c0.e_3.i);
                this.b.c0.e_3.i.k.add(this.h);
                dependencyNode = this.h;
                dependencyNode.f = -p2;
            } else {
                dependencyNode = this.h;
                dependencyNode.b = true;
                dependencyNode.l.add(this.b.c0.e_3.i);
                this.b.c0.e_3.i.k.add(this.h);
            }
            // These links run opposite to the c0 link above: the widget's own nodes go into h.k
            // and get h in their l lists.
            addDependency(this.b.e_3.h);
            addDependency(this.b.e_3.i);
            return;
        }
        if (n2 != -1) {
            this.h.l.add(this.b.c0.f_3.h);
            this.b.c0.f_3.h.k.add(this.h);
            this.h.f = n2;
        } else if (p2 != -1) {
            this.h.l.add(this.b.c0.f_3.i);
            this.b.c0.f_3.i.k.add(this.h);
            dependencyNode = this.h;
            dependencyNode.f = -p2;
        } else {
            dependencyNode = this.h;
            dependencyNode.b = true;
            dependencyNode.l.add(this.b.c0.f_3.i);
            this.b.c0.f_3.i.k.add(this.h);
        }
        addDependency(this.b.f_3.h);
        addDependency(this.b.f_3.i);
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void e() {
        // Same m2() test as d(), so the value goes to f2 when d() used the e_3 nodes and to g2
        // when it used f_3.
        if (((androidx.constraintlayout.core.widgets.f) this.b).m2() == 1) {
            this.b.f2(this.h.g);
        } else {
            this.b.g2(this.h.g);
        }
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void f() {
        this.h.c();
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public void n() {
        // a() skips h while h.j is set, so clearing it here lets the next pass compute h again.
        this.h.j = false;
        this.i.j = false;
    }

    @Override // androidx.constraintlayout.core.widgets.analyzer.WidgetRun
    public boolean p() {
        // Always false, whatever the state of the run.
        return false;
    }

    /**
     * Two-way link: node goes into h.k and h goes into node.l, the reverse of how d() links h to
     * its c0 target.
     */
    public final void addDependency(DependencyNode dependencyNode) {
        this.h.k.add(dependencyNode);
        dependencyNode.l.add(this.h);
    }
}
