package unnamed;

import androidx.annotation.RestrictTo;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A generic directed graph data structure used primarily to find a topological order based on a dependency
 * graph.
 *
 * @param <T>   The data type of the nodes in the graph
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DirectedGraph<T> {
    /**
     * Pool of ArrayLists, used to avoid repeated object creation.
     */
    public final Pools.Pool<ArrayList<T>> listPool = new Pools.SimplePool<>(10);

    /**
     * Our primary graph lookup. Points to all edges as an O(1) lookup for any given
     * node.
     */
    public final SimpleArrayMap<T, ArrayList<T>> graph = new SimpleArrayMap<>();

    /**
     * Stack of topologically sorted items. Reused for each search
     * iteration.
     */
    public final ArrayList<T> sortedNodes = new ArrayList<>();

    /**
     * Nodes currently being visited, kept in order to detect cycles. Reused for each search
     * iteration.
     */
    public final HashSet<T> visitedNodes = new HashSet<>();

    /**
     * Adds a node to the graph.
     *
     * @param node  The node to be added
     */
    public void addNode(@NonNull T node) {
        // Leaves existing edges untouched. A null value means no outgoing edges, and addEdge
        // allocates the list lazily.
        if (!graph.containsKey(node)) {
            graph.put(node, null);
        }
    }

    /**
     * A helper method to remove all nodes from a graph.
     */
    public void clear() {
        // Returns the edge lists to the pool before clearing, so later addEdge calls can reuse
        // them.
        for (int i = 0, size = graph.size(); i < size; ++i) {
            ArrayList<T> edges = graph.valueAt(i);
            if (edges != null) {
                recycleList(edges);
            }
        }
        graph.clear();
    }

    /**
     * Checks if the provided node is present in the graph.
     *
     * @param node  The node to be checked for
     * @return {@code true} if the node is present in the graph
     */
    public boolean contains(@NonNull T node) {
        return graph.containsKey(node);
    }

    /**
     * Post-order depth-first visit. For an edge from→to, to is appended before from, so edges A→B
     * and B→C give [C, B, A].
     */
    public final void dfsVisit(
            T node,
            ArrayList<T> sortedNodes,
            HashSet<T> visitedNodes) {
        // Skips nodes that are already sorted, so each node is appended once. contains scans the
        // list, so a full sort is quadratic in node count.
        if (sortedNodes.contains(node)) return;

        // A node still in visitedNodes is on the current path, so reaching it again means a cycle,
        // including a self-edge.
        if (visitedNodes.contains(node)) {
            StateErrors.raise("This graph contains cyclic dependencies");
            return;
        }

        // Removing the node below, before appending it, keeps visitedNodes equal to the current
        // path only.
        visitedNodes.add(node);

        ArrayList<T> edges = graph.get(node);
        if (edges != null) {
            //noinspection ForLoopReplaceableByForEach
            for (int i = 0, size = edges.size(); i < size; ++i) {
                dfsVisit(edges.get(i), sortedNodes, visitedNodes);
            }
        }

        // Done with this node.
        visitedNodes.remove(node);
        sortedNodes.add(node);
    }

    /**
     * Returns a pooled ArrayList, or a new one if the pool is empty.
     */
    @NonNull
    public final ArrayList<T> obtainList() {
        ArrayList<T> list = listPool.acquire();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns the incident edges for a given node.
     *
     * @param node  The node for which the incident edges need to be returned
     * @return The list of nodes to which the incident edges point to
     */
    @Nullable
    public List getEdges(@NonNull T node) {
        return graph.get(node);
    }

    /**
     * Returns any predecessors for the provided node.
     *
     * @param node      The node for which predecessors need to be found
     * @return The list of nodes which are predecessors for the provided node
     */
    @Nullable
    public List<T> getPredecessors(@NonNull T node) {
        // Returns null, not an empty list, when no node has an edge to this one. Each call scans
        // every edge list.
        List<T> predecessors = null;
        for (int i = 0, size = graph.size(); i < size; ++i) {
            ArrayList<T> edges = graph.valueAt(i);
            if (edges != null && edges.contains(node)) {
                if (predecessors == null) {
                    predecessors = new ArrayList<>();
                }
                predecessors.add(graph.keyAt(i));
            }
        }
        return predecessors;
    }

    /**
     * Returns the number of nodes in the graph.
     *
     * @return The number of nodes present in the graph.
     */
    public int size() {
        return graph.size();
    }

    /**
     * Returns the list of nodes in a topological order. This method assumes a 有向无环图
     * (DAG), that is, it is the callers' responsibility to ensure that this is a DAG.
     */
    @NonNull
    public ArrayList<T> getSortedNodes() {
        // Resets the shared state. The returned list is the sortedNodes field itself, so the next
        // call overwrites it; copy it to keep the result.
        sortedNodes.clear();
        visitedNodes.clear();

        // Starts from keys in map index order, so nodes with no ordering constraint between them
        // come out in that order.
        for (int i = 0, size = graph.size(); i < size; ++i) {
            dfsVisit(graph.keyAt(i), sortedNodes, visitedNodes);
        }

        return sortedNodes;
    }

    /**
     * Checks to see if the specified node has any predecessors.
     *
     * @param node  The node to be checked
     * @return      {@code true} if any predecessor exists.
     */
    public boolean hasPredecessor(@NonNull T node) {
        for (int i = 0, size = graph.size(); i < size; ++i) {
            ArrayList<T> edges = graph.valueAt(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears an existing Array list {@code edges} and releases it into the object pool.
     */
    public final void recycleList(@NonNull ArrayList<T> edges) {
        edges.clear();
        listPool.release(edges);
    }

    /**
     * Adds a new edge between two nodes. The node {@code from} is the prerequisite for
     * the node {@code to}.
     *
     * @param from  The prerequisite node
     * @param to    The second node
     */
    public void addEdge(@NonNull T from, @NonNull T to) {
        // Both endpoints must already be added. A repeated edge is appended again rather than
        // merged.
        if (graph.containsKey(from) && graph.containsKey(to)) {
            ArrayList<T> edges = graph.get(from);
            if (edges == null) {
                edges = obtainList();
                graph.put(from, edges);
            }
            edges.add(to);
        } else {
            ArgumentErrors.raise(
                    "All nodes must be present in the graph before being added as an edge"
            );
        }
    }
}
