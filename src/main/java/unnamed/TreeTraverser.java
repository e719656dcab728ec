/*
 * Walks a tree whose shape is defined only by children(node), in pre-order, post-order or
 * breadth-first order. Each traversal method returns a FluentIterable that builds a new iterator
 * on every iteration, so it can be walked more than once. All three iterators are lazy:
 * children(node) is asked for only when the walk reaches that node. forTree builds a traverser
 * from a function that returns the children of a node.
 */
package unnamed;

import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterators;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Queue;

import javax.annotation.CheckForNull;
import com.google.common.collect.Iterables;
import com.google.common.annotations.GwtCompatible;

@Deprecated
@GwtCompatible
@ElementTypesAreNonnullByDefault
@ApiMarker
public abstract class TreeTraverser<T> {
  @Deprecated
  public static <T> TreeTraverser<T> forTree(final com.google.common.base.Function<T, ? extends Iterable<T>> function) {
    Checks.checkNotNull(function);
    return new TreeTraverser<>() {
      @Override
      public Iterable<T> children(T root) {
        return function.apply(root);
      }
    };
  }
  
  /**
   * Each call should return the node's direct children in the order they are visited. An empty
   * iterable marks a leaf.
   */
  public abstract Iterable<T> children(T root);
  
  @Deprecated
  public final com.google.common.collect.FluentIterable<T> preOrderTraversal(final T root) {
    Checks.checkNotNull(root);
    return new com.google.common.collect.FluentIterable<T>() {
      @Override
      public com.google.common.collect.UnmodifiableIterator<T> iterator() {
        return preOrderIterator(root);
      }
    };
  }

  public com.google.common.collect.UnmodifiableIterator<T> preOrderIterator(T root) {
    return new PreOrderIterator(root);
  }

  public final class PreOrderIterator extends com.google.common.collect.UnmodifiableIterator<T> {
    /**
     * Holds one child iterator per tree level that still has nodes to visit; the last entry is the
     * deepest level.
     */
    public final Deque<Iterator<T>> iteratorStack;

    public PreOrderIterator(T root) {
      this.iteratorStack = new ArrayDeque<>();
      iteratorStack.addLast(Iterators.singletonIterator(Checks.checkNotNull(root)));
    }

    @Override
    public boolean hasNext() {
      return !iteratorStack.isEmpty();
    }

    @Override
    public T next() {
      Iterator<T> itr = iteratorStack.getLast(); // throws NSEE if empty
      T result = Checks.checkNotNull(itr.next());
      // The spent iterator is popped before the children are pushed, so the stack never keeps
      // exhausted iterators. Example: A has children B and C, and B has child D. The visit order
      // is A, B, D, C.
      if (!itr.hasNext()) {
        iteratorStack.removeLast();
      }
      Iterator<T> childItr = children(result).iterator();
      if (childItr.hasNext()) {
        iteratorStack.addLast(childItr);
      }
      return result;
    }
  }

  @Deprecated
  public final com.google.common.collect.FluentIterable<T> postOrderTraversal(final T root) {
    Checks.checkNotNull(root);
    return new com.google.common.collect.FluentIterable<T>() {
      @Override
      public com.google.common.collect.UnmodifiableIterator<T> iterator() {
        return postOrderIterator(root);
      }
    };
  }

  public com.google.common.collect.UnmodifiableIterator<T> postOrderIterator(T root) {
    return new PostOrderIterator(root);
  }

  public static final class PostOrderNode<T> {
    public final T root;
    public final Iterator<T> childIterator;

    public PostOrderNode(T root, Iterator<T> childIterator) {
      this.root = Checks.checkNotNull(root);
      this.childIterator = Checks.checkNotNull(childIterator);
    }
  }

  public final class PostOrderIterator extends AbstractIterator<T> {
    /**
     * Each node stays on the stack until all of its children have been emitted. Only then is the
     * node itself returned.
     */
    public final ArrayDeque<PostOrderNode<T>> stack;

    public PostOrderIterator(T root) {
      this.stack = new ArrayDeque<>();
      stack.addLast(newNode(root));
    }

    @CheckForNull
    @Override
    public T computeNext() {
      while (!stack.isEmpty()) {
        PostOrderNode<T> top = stack.getLast();
        // The walk goes down through the first unvisited child until it reaches a node with no
        // children left, then emits that node. For the tree A, B, C with D under B, the order is
        // D, B, C, A.
        if (top.childIterator.hasNext()) {
          T child = top.childIterator.next();
          stack.addLast(newNode(child));
        } else {
          stack.removeLast();
          return top.root;
        }
      }
      return endOfData();
    }

    public final PostOrderNode<T> newNode(T root) {
      return new PostOrderNode<>(root, children(root).iterator());
    }
  }

  @Deprecated
  public final com.google.common.collect.FluentIterable<T> breadthFirstTraversal(final T root) {
    Checks.checkNotNull(root);
    return new com.google.common.collect.FluentIterable<T>() {
      @Override
      public com.google.common.collect.UnmodifiableIterator<T> iterator() {
        return new BreadthFirstIterator(root);
      }
    };
  }

  public final class BreadthFirstIterator extends com.google.common.collect.UnmodifiableIterator<T> implements com.google.common.collect.PeekingIterator<T> {
    /**
     * Holds nodes that have been found but not yet returned, with the oldest at the head.
     */
    public final Queue<T> queue = new ArrayDeque<>();

    public BreadthFirstIterator(T root) {
      queue.add(root);
    }

    @Override
    public boolean hasNext() {
      return !queue.isEmpty();
    }

    @Override
    public T peek() {
      // Returns the head without removing it. element throws NoSuchElementException when the queue
      // is empty.
      return queue.element();
    }

    @Override
    public T next() {
      T current = queue.remove();
      // Children join the back of the queue, so all nodes on one level come before any on the
      // next. For the same tree the order is A, B, C, D.
      Iterables.addAll(queue, children(current));
      return current;
    }
  }
}
