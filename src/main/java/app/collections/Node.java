/*
 * Singly linked entry pairing a fixed long key with a replaceable value.
 */
package app.collections;

final class Node {
    final long key;
    Object value;
    Node next;

    Node(long key, Object value, Node next) {
        this.key = key;
        this.value = value;
        this.next = next;
    }
}
