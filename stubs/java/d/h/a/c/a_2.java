// Stand-in for the pull-to-refresh library, which no registry serves: the listener of
// d.h.a.c.b_2, called on a pull down at the top (a) and on reaching the end (b).
package d.h.a.c;

public interface a_2 {

    /** 下拉刷新 */
    void a();

    /** 加载更多 */
    void b();
}
