/*
 * Checks how DirectedGraph sorts a three-node chain, and that it refuses both a two-node cycle and
 * an edge to a node that was never added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dependency order DirectedGraph gives: for an edge from -> to, to comes first; a cycle is refused. */
@RunWith(RobolectricTestRunner.class)
public class DirectedGraphTest {
    @Test
    public void sortsDependenciesFirst() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        graph.addNode("A");
        graph.addNode("B");
        graph.addNode("C");
        graph.addEdge("A", "B");
        graph.addEdge("B", "C");

        // With edges A to B and B to C, C depends on nothing and comes first, while A, which needs
        // both, comes last.
        assertEquals(Arrays.asList("C", "B", "A"), graph.getSortedNodes());
        // A is the only node with an edge into B.
        assertEquals(Arrays.asList("A"), graph.getPredecessors("B"));
    }

    @Test
    public void refusesCycles() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        graph.addNode("A");
        graph.addNode("B");
        graph.addEdge("A", "B");
        graph.addEdge("B", "A");

        assertThrows(IllegalStateException.class, graph::getSortedNodes);
    }

    @Test
    public void refusesEdgesToUnknownNodes() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        graph.addNode("A");

        // Z was never added, so the edge is refused.
        assertThrows(IllegalArgumentException.class, () -> graph.addEdge("A", "Z"));
    }
}
