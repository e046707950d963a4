/*
 * Abstract class typed by its result. Methods a to d attach listeners, b and d on a given
 * Executor, and each returns a d_2. e returns an Exception, f returns a ResultT, and g and h
 * return booleans.
 */
package l9;

import java.util.concurrent.Executor;

public abstract class d_2<ResultT> {

  public abstract d_2<ResultT> a(a_2<ResultT> listener);

  public abstract d_2<ResultT> b(Executor executor, b_2 listener);

  public abstract d_2<ResultT> c(b_2 listener);

  public abstract d_2<ResultT> d(Executor executor, c_2<? super ResultT> listener);

  public abstract Exception e();

  public abstract ResultT f();

  public abstract boolean g();

  public abstract boolean h();
}
