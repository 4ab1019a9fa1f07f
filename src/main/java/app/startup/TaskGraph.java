/*
 * Directed graph over vertices 0..size-1 stored as adjacency lists. topologicalSort orders
 * vertices so that every edge's start comes before its end. findAllPaths lists every path from a
 * vertex with no incoming edge down to a vertex with no outgoing edge. Both methods recompute
 * in-degrees from the edges on each call.
 */
package app.startup;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

class TaskGraph {

    private SparseArray<List<Integer>> edges;
    private int size;

    public TaskGraph(int size) {
        this.size = size;
        edges = new SparseArray<>();
        for (int i = 0; i < size; i++) {
            edges.append(i, new ArrayList<>());
        }
    }

    /**
     * A start outside 0..size-1 finds no list and the edge is dropped; end is not checked here.
     */
    public void addEdge(int start, int end) {
        List<Integer> edgesList = edges.get(start);
        if (edgesList != null) {
            edgesList.add(end);
        }
    }

    /**
     * Kahn's algorithm: vertices with in-degree zero are dequeued, and their out-edges are removed
     * one at a time. For example, with edge 1→0, vertex 0 starts at in-degree 1, the queue holds
     * [1], and removing 1 frees 0, giving [1, 0].
     */
    public synchronized List<Integer> topologicalSort() {
        int[] inDegree = new int[size];
        for (int i = 0; i < size; i++) {
            for (int neighbor : edges.get(i)) {
                inDegree[neighbor]++;
            }
        }
        Queue<Integer> queue = new LinkedList<Integer>();
        for (int i = 0; i < size; i++) {
            if (inDegree[i] == 0) {
                queue.add(i);
            }
        }
        List<Integer> list = new ArrayList<>();

        int numVisited = 0;
        while (!queue.isEmpty()) {
            int v = queue.poll();
            list.add(v);
            for (int neighbor : edges.get(v)) {
                inDegree[neighbor]--;
                // Duplicate edges raise the in-degree twice and are removed twice, so a vertex is
                // queued only after its last incoming edge is removed.
                if (inDegree[neighbor] <= 0) {
                    queue.add(neighbor);
                }
            }
            numVisited++;
        }
        // Vertices on a cycle never reach in-degree zero, so fewer than size vertices are visited.
        if (numVisited != size) {
            throw new IllegalStateException("error, there is a cycle in the dag!");
        }
        return list;
    }

    /**
     * Collecting into a set merges identical paths. A vertex with no edges forms a one-element
     * path. For example, edges 0→1, 0→2 and 1→2 give [0, 1, 2] and [0, 2].
     */
    public synchronized Set<List<Integer>> findAllPaths() {
        int[] inDegree = new int[size];
        for (int i = 0; i < size; i++) {
            for (int neighbor : edges.get(i)) {
                inDegree[neighbor]++;
            }
        }
        List<Integer> zeroList = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            if (inDegree[i] == 0) {
                zeroList.add(i);
            }
        }
        Set<List<Integer>> all = new HashSet<>();
        for (int i = 0; i < zeroList.size(); i++) {
            all.addAll(collectPaths(zeroList.get(i), new ArrayList<>()));
        }
        return all;
    }

    /**
     * Each child gets its own copy of the path so far, so sibling branches never share a list; a
     * leaf returns the path itself.
     */
    private Set<List<Integer>> collectPaths(int index, List<Integer> paths) {
        paths.add(index);
        List<Integer> childList = edges.get(index);
        Set<List<Integer>> result = new HashSet<>();
        if (childList.size() == 0) {
            result.add(paths);
        } else {
            for (int i = 0; i < childList.size(); i++) {
                List<Integer> chain = new ArrayList<>(paths);
                result.addAll(collectPaths(childList.get(i), chain));
            }
        }
        return result;
    }
}
