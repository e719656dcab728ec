/*
 * Tries to size a wrap-content constraint container without a full solve. It first validates every
 * child, then sorts the children into lists by type and anchor links. It seeds RunGroups for
 * orientation 0 and then orientation 1 through findOrCreateRun, which records each widget's run id
 * in S0 or T0 and reuses runs by id. Widgets flagged by Q0() have their two runs merged into one
 * run of orientation 2. If at least two runs remain, the largest measured run in each wrap-content
 * orientation fixes the container's size.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;

import java.util.ArrayList;

public class WidgetSolverUtil {
    public static final boolean DEBUG = false;
    public static final boolean TRACE = false;

    /**
     * Returns true only when it fixed the container in at least one orientation; every false
     * return leaves the container's behaviours and sizes as they were.
     */
    public static boolean solveWrapContent(androidx.constraintlayout.core.widgets.d container, MeasureSupport.Measurer measurer) {
        ArrayList<ConstraintWidget> widgets = container.l2();
        int widgetCount = widgets.size();

        // Bail out if a child's size is not determined or the child is of an unsupported type
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets.get(i);
            // Validation runs before anything is changed. A child that fails hasDeterminedSize
            // against the container's H() and j0(), or any child of type e, ends the method before
            // metrics are counted or runs are built.
            if(!hasDeterminedSize(container.H(), container.j0(), widget.H(), widget.j0())) {
                return false;
            }
            if(widget instanceof androidx.constraintlayout.core.widgets.e) {
                return false;
            }
        }

        SolverMetrics metrics = container.G1;
        if(metrics != null) {
            metrics.groupingPasses++;
        }

        // These lists are created on first use, so a null list means no widget of that kind was
        // seen.
        ArrayList<androidx.constraintlayout.core.widgets.f> chains0 = null;
        ArrayList<GroupHelper> helpers0 = null;
        ArrayList<androidx.constraintlayout.core.widgets.f> chains1 = null;
        ArrayList<GroupHelper> helpers1 = null;
        ArrayList<ConstraintWidget> nonChainedWidgets0 = null;
        ArrayList<ConstraintWidget> nonChainedWidgets1 = null;

        // Go through each widget to analyze its state
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets.get(i);

            if(!hasDeterminedSize(container.H(), container.j0(), widget.H(), widget.j0())) {
                androidx.constraintlayout.core.widgets.d.R2(0, widget, measurer, container.f2, MeasureSupport.Params.SELF_DIMENSIONS);
            }

            boolean isHelper = widget instanceof androidx.constraintlayout.core.widgets.f;
            if(isHelper) {
                androidx.constraintlayout.core.widgets.f chain = (androidx.constraintlayout.core.widgets.f) widget;
                // The lists cross over: an f whose m2() is 0 seeds orientation-1 runs through
                // chains1, and one whose m2() is 1 seeds orientation-0 runs through chains0.
                if(chain.m2() == 0) {
                    if(chains1 == null) {
                        chains1 = new ArrayList<>();
                    }
                    chains1.add(chain);
                }
                if(chain.m2() == 1) {
                    if(chains0 == null) {
                        chains0 = new ArrayList<>();
                    }
                    chains0.add(chain);
                }
            }
            if(widget instanceof GroupHelper) {
                // An a_2 joins the list for the orientation its r2() names; any other GroupHelper
                // joins both lists.
                if(widget instanceof androidx.constraintlayout.core.widgets.a_2) {
                    androidx.constraintlayout.core.widgets.a_2 barrier = (androidx.constraintlayout.core.widgets.a_2) widget;
                    if(barrier.r2() == 0) {
                        if(helpers0 == null) {
                            helpers0 = new ArrayList<>();
                        }
                        helpers0.add((GroupHelper) widget);
                    }
                    if(barrier.r2() == 1) {
                        if(helpers1 == null) {
                            helpers1 = new ArrayList<>();
                        }
                        helpers1.add((GroupHelper) widget);
                    }
                } else {
                    if(helpers0 == null) {
                        helpers0 = new ArrayList<>();
                    }
                    helpers0.add((GroupHelper) widget);
                    if(helpers1 == null) {
                        helpers1 = new ArrayList<>();
                    }
                    helpers1.add((GroupHelper) widget);
                }
            }

            // Widgets with no f on Q or S, and that are neither f nor a_2, get their own seeding
            // pass in orientation 0; the orientation-1 test below checks R, T and U instead.
            if(widget.Q.f == null && widget.S.f == null && !isHelper && !(widget instanceof androidx.constraintlayout.core.widgets.a_2)) {
                if(nonChainedWidgets0 == null) {
                    nonChainedWidgets0 = new ArrayList<>();
                }
                nonChainedWidgets0.add(widget);

            }

            if(widget.R.f == null && widget.T.f == null && widget.U.f == null && !isHelper && !(widget instanceof androidx.constraintlayout.core.widgets.a_2)) {
                if(nonChainedWidgets1 == null) {
                    nonChainedWidgets1 = new ArrayList<>();
                }
                nonChainedWidgets1.add(widget);
            }
        }

        // Horizontal and vertical runs share one list
        ArrayList<RunGroup> allRuns = new ArrayList<>();

        // Orientation 0 is seeded in a fixed order: f widgets, GroupHelpers, the d widgets of
        // anchors listed on the container's LEFT, RIGHT and CENTER anchors, then the unlinked
        // widgets.
        if(chains0 != null) {
            for (androidx.constraintlayout.core.widgets.f chain : chains0) {
                findOrCreateRun(chain, 0, allRuns, null);
            }
        }

        if(helpers0 != null) {
            for (GroupHelper helper : helpers0) {
                RunGroup run = findOrCreateRun(helper, 0, allRuns, null);
                helper.addDependents(allRuns, 0, run);
                run.cleanup(allRuns);
            }
        }

        ConstraintAnchor leftAnchor = container.r(ConstraintAnchor.Type.LEFT);
        if(leftAnchor.e() != null) {
            for (ConstraintAnchor anchor : leftAnchor.e()) {
                findOrCreateRun(anchor.d, 0, allRuns, null);
            }
        }

        ConstraintAnchor rightAnchor = container.r(ConstraintAnchor.Type.RIGHT);
        if(rightAnchor.e() != null) {
            for (ConstraintAnchor anchor : rightAnchor.e()) {
                findOrCreateRun(anchor.d, 0, allRuns, null);
            }
        }

        ConstraintAnchor centerAnchor = container.r(ConstraintAnchor.Type.CENTER);
        if(centerAnchor.e() != null) {
            for (ConstraintAnchor anchor : centerAnchor.e()) {
                findOrCreateRun(anchor.d, 0, allRuns, null);
            }
        }

        if(nonChainedWidgets0 != null) {
            for (ConstraintWidget widget : nonChainedWidgets0) {
                findOrCreateRun(widget, 0, allRuns, null);
            }
        }

        // Orientation 1 repeats the same sequence with the TOP, BASELINE, BOTTOM and CENTER
        // anchors; CENTER is used in both orientations.
        if(chains1 != null) {
            for (androidx.constraintlayout.core.widgets.f chain : chains1) {
                findOrCreateRun(chain, 1, allRuns, null);
            }
        }

        if(helpers1 != null) {
            for (GroupHelper helper : helpers1) {
                RunGroup run = findOrCreateRun(helper, 1, allRuns, null);
                helper.addDependents(allRuns, 1, run);
                run.cleanup(allRuns);
            }
        }

        ConstraintAnchor topAnchor = container.r(ConstraintAnchor.Type.TOP);
        if(topAnchor.e() != null) {
            for (ConstraintAnchor anchor : topAnchor.e()) {
                findOrCreateRun(anchor.d, 1, allRuns, null);
            }
        }

        ConstraintAnchor baselineAnchor = container.r(ConstraintAnchor.Type.BASELINE);
        if(baselineAnchor.e() != null) {
            for (ConstraintAnchor anchor : baselineAnchor.e()) {
                findOrCreateRun(anchor.d, 1, allRuns, null);
            }
        }

        ConstraintAnchor bottomAnchor = container.r(ConstraintAnchor.Type.BOTTOM);
        if(bottomAnchor.e() != null) {
            for (ConstraintAnchor anchor : bottomAnchor.e()) {
                findOrCreateRun(anchor.d, 1, allRuns, null);
            }
        }

        centerAnchor = container.r(ConstraintAnchor.Type.CENTER);
        if(centerAnchor.e() != null) {
            for (ConstraintAnchor anchor : centerAnchor.e()) {
                findOrCreateRun(anchor.d, 1, allRuns, null);
            }
        }

        if(nonChainedWidgets1 != null) {
            for (ConstraintWidget widget : nonChainedWidgets1) {
                findOrCreateRun(widget, 1, allRuns, null);
            }
        }

        // For flagged widgets, merge the horizontal run into the vertical run
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets.get(i);
            // For a Q0() widget, its orientation-0 run moves into its orientation-1 run, which
            // becomes orientation 2 and is measured in both passes below. For example, with S0
            // naming run 3 and T0 naming run 8, run 3 leaves the list and run 8 holds both.
            if(widget.Q0()) {
                RunGroup horizontalRun = findRunById(allRuns, widget.S0);
                RunGroup verticalRun = findRunById(allRuns, widget.T0);
                if(horizontalRun != null && verticalRun != null) {
                    horizontalRun.moveTo(0, verticalRun);
                    verticalRun.setOrientation(2);
                    allRuns.remove(horizontalRun);
                }
            }
        }

        // With zero or one run there is nothing to choose between, so the method returns false;
        // this happens, for instance, when every child is linked into one run.
        if(allRuns.size() <= 1) {
            return false;
        }

        RunGroup horizontalWrapRun = null;

        if(container.H() == DimensionBehaviour.WRAP_CONTENT) {
            int maxSize = 0;
            for (RunGroup run : allRuns) {
                // Runs of orientation 0 and merged runs of orientation 2 are measured here. Each
                // one is unmarked first, so only the winner below stays chosen.
                if(run.getOrientation() == 1) {
                    continue;
                } else {
                    run.setChosen(false);
                }
                int size = run.measureWrap(container.I2(), 0);
                // A strictly greater size keeps the first of equal sizes: sizes 120, 300 and 300
                // pick the second run and a width of 300. If no size exceeds 0, nothing is chosen
                // and the container keeps WRAP_CONTENT.
                if(size > maxSize) {
                    horizontalWrapRun = run;
                    maxSize = size;
                }
            }
            if(horizontalWrapRun != null) {
                // The container is switched to FIXED before its size is set to the winning
                // measurement.
                container.D1(DimensionBehaviour.FIXED);
                container.c2(maxSize);
                horizontalWrapRun.setChosen(true);
            }
        }

        RunGroup verticalWrapRun = null;
        if(container.j0() == DimensionBehaviour.WRAP_CONTENT) {
            int maxSize = 0;
            for (RunGroup run : allRuns) {
                // The vertical pass mirrors the horizontal one, measuring orientations 1 and 2 and
                // fixing the container through Y1 and y1.
                if(run.getOrientation() == 0) {
                    continue;
                } else {
                    run.setChosen(false);
                }
                int size = run.measureWrap(container.I2(), 1);
                if(size > maxSize) {
                    verticalWrapRun = run;
                    maxSize = size;
                }
            }
            if(verticalWrapRun != null) {
                container.Y1(DimensionBehaviour.FIXED);
                container.y1(maxSize);
                verticalWrapRun.setChosen(true);
            }
        }

        if(horizontalWrapRun != null) {
            return true;
        }

        if(verticalWrapRun != null) {
            return true;
        }

        return false;
    }

    /**
     * True when at least one axis has a size that needs no solver. FIXED or WRAP_CONTENT always
     * counts, and MATCH_PARENT counts only when the container is not WRAP_CONTENT on that axis. A
     * child that is MATCH_PARENT on both axes inside a container that wraps both returns false,
     * while a FIXED width alone returns true.
     */
    public static boolean hasDeterminedSize(DimensionBehaviour layoutHorizontalBehavior,
                                            DimensionBehaviour layoutVerticalBehavior,
                                            DimensionBehaviour horizontalBehavior,
                                            DimensionBehaviour verticalBehavior) {
        boolean horizontalValid = false;
        boolean verticalValid = false;
        if(horizontalBehavior == DimensionBehaviour.FIXED || horizontalBehavior == DimensionBehaviour.WRAP_CONTENT) {
            horizontalValid = true;
        }
        if(horizontalBehavior == DimensionBehaviour.MATCH_PARENT) {
            // in this case, we want to ensure that the parent behavior is not wrap_content,
            // else, we would need a solver
            if(layoutHorizontalBehavior != DimensionBehaviour.WRAP_CONTENT) {
                horizontalValid = true;
            }
        }
        if (verticalBehavior == DimensionBehaviour.FIXED || verticalBehavior == DimensionBehaviour.WRAP_CONTENT) {
            verticalValid = true;
        }
        if(verticalBehavior == DimensionBehaviour.MATCH_PARENT) {
            // in this case, we want to ensure that the parent behavior is not wrap_content,
            // else, we would need a solver
            if(layoutVerticalBehavior != DimensionBehaviour.WRAP_CONTENT) {
                verticalValid = true;
            }
        }
        return horizontalValid || verticalValid;
    }


    /**
     * Linear scan for the first run whose id field matches; it returns null when none does.
     */
    public static RunGroup findRunById(ArrayList<RunGroup> runs, int id) {
        int size = runs.size();
        for (int i = 0; i < size; i++) {
            RunGroup run = runs.get(i);
            if(id == run.id) {
                return run;
            }
        }
        return null;
    }

    /**
     * Places a widget into a run for one orientation and returns that run, reusing runs by id. For
     * a widget whose S0 is -1, in orientation 0 with no run given, a new RunGroup(0) is appended
     * and its id is written to S0. A second call with no run then finds that run in the list by
     * id.
     */
    public static RunGroup findOrCreateRun(ConstraintWidget widget, int orientation,
                                           ArrayList<RunGroup> runDefinitions,
                                           RunGroup run) {
        int id;
        if(orientation == 0) {
            id = widget.S0;
        } else {
            id = widget.T0;
        }
        // An id that differs from the given run's id points to a run the widget already joined. If
        // that run is found, the given run is merged into it and dropped from the list.
        if(id != -1 && (run == null || id != run.id)) {
            // Reuse an existing run that already has this id
            for (int j = 0; j < runDefinitions.size(); j++) {
                RunGroup r = runDefinitions.get(j);
                if(r.getId() == id) {
                    if (run != null) {
                        run.moveTo(orientation, r);
                        runDefinitions.remove(run);
                    }
                    run = r;
                    break;
                }
            }
        } else if(id != -1) {
            // If the run is already set up with the proper id, nothing to do.
            return run;
        }
        // This is reached without a run when the id was -1 and no run was given, or when the id
        // matched no run in the list.
        if(run == null) {
            if(widget instanceof GroupHelper) {
                // Before creating a new run, check whether the helper is already associated to a run
                GroupHelper helper = ((GroupHelper) widget);
                // A helper with no id of its own may still belong to a group whose run already
                // exists; that run is reused instead of creating another.
                id = helper.findGroupId(orientation);
                if(id != -1) {
                    for (int j = 0; j < runDefinitions.size(); j++) {
                        RunGroup r = runDefinitions.get(j);
                        if(r.getId() == id) {
                            run = r;
                            break;
                        }
                    }
                }
            }
            if(run == null) {
                // No existing run found, create a new one
                run = new RunGroup(orientation);
            }
            runDefinitions.add(run);
        }
        // Only continue when the widget was newly added to the run
        boolean userFound = run.add(widget);
        // When add reports false, the widget's links are not followed again, which keeps the walk
        // from revisiting a widget.
        if(userFound) {
            if(widget instanceof androidx.constraintlayout.core.widgets.f) {
                // Follow the dependents of its anchor in the other orientation
                androidx.constraintlayout.core.widgets.f container = (androidx.constraintlayout.core.widgets.f) widget;
                // For an f, the l2() walk runs in the orientation opposite to its m2(): 0 gives 1,
                // and any other value gives 0.
                container.l2().d(container.m2() == 0 ? 1 : 0, runDefinitions, run);
            }

            // The run id is recorded before the anchors are followed. Orientation 0 follows Q and
            // S, orientation 1 follows R, U and T, and X is followed in both orientations.
            if(orientation == 0) {
                widget.S0 = run.getId();
                widget.Q.d(orientation, runDefinitions, run);
                widget.S.d(orientation, runDefinitions, run);
            } else {
                widget.T0 = run.getId();
                widget.R.d(orientation, runDefinitions, run);
                widget.U.d(orientation, runDefinitions, run);
                widget.T.d(orientation, runDefinitions, run);
            }
            widget.X.d(orientation, runDefinitions, run);
        }

        return run;
    }
}
