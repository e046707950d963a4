/*
 * Single-method callback that takes a d_2 with the same result type.
 */
package l9;

public interface a_2<ResultT> {
  void a(d_2<ResultT> task);
}
