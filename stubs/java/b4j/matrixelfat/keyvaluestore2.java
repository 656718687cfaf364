/*
 * Stand-in for the second copy of the KeyValueStore library class: the same store under another name.
 */
package b4j.matrixelfat;

public class keyvaluestore2 extends keyvaluestore {
}
