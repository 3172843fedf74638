// Stand-in for the banner library, which no registry serves: the listener told which page of
// com.youth.banner.Banner was tapped.
package d.n.a.g;

public interface b_2 {

    void a(int position);
}
