/*
 * Checks the lens tabs the album builds. Each test passes a hardware profile and the lens types
 * the camera reports to buildOptions. It then compares the tab lens types, in order, and some of
 * their labels.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import static org.junit.Assert.assertEquals;

import com.renvofen.dashcamplayer.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The album's lens tabs: "All" first when more than one lens, the hardware's lenses when the camera reports fewer. */
public class AlbumLensFiltersTest {
    private static List<Integer> lenses(List<AlbumLensFilters.Option> options) {
        List<Integer> types = new ArrayList<>();
        for (AlbumLensFilters.Option option : options) {
            types.add(option.getLensType());
        }
        return types;
    }

    /**
     * The reported lenses go into a HashSet, so duplicates collapse. The three false flags are the
     * same in every test here.
     */
    private static List<AlbumLensFilters.Option> build(int profile, Integer... supported) {
        return AlbumLensFilters.INSTANCE.buildOptions(profile, new HashSet<>(Arrays.asList(supported)), false, false, false);
    }

    @Test
    public void frontAndRearCameraGetsAllFrontRear() {
        List<AlbumLensFilters.Option> options = build(2, 1, 3);
        assertEquals(Arrays.asList(0, 1, 3), lenses(options));
        assertEquals(R.string.text_all, options.get(0).getLabel());
        assertEquals(R.string.text_rear, options.get(2).getLabel());
    }

    @Test
    public void threeLensHardwareShowsEveryLensWhenTheCameraReportsTwo() {
        // With profile 3 and only lenses 1 and 3 reported, lens 2 still appears, so the profile
        // adds lenses the report lacks.
        assertEquals(Arrays.asList(0, 1, 2, 3), lenses(build(3, 1, 3)));
    }

    @Test
    public void twoLensHardwarePairsFrontWithInCarOnlyWithoutRear() {
        assertEquals(Arrays.asList(0, 1, 2), lenses(build(2, 2)));
        // With no lens reported, profile 2 falls back to lenses 1 and 3 behind the "All" tab.
        assertEquals(Arrays.asList(0, 1, 3), lenses(build(2)));
    }

    @Test
    public void aSingleLensGetsNoTabs() {
        assertEquals(0, build(1, 1).size());
    }
}
