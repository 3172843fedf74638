// Stand-in for the update-dialog library, which no registry serves: a listener on one of the
// dialog's buttons. For the update button, returning false lets the dialog download the apk.
package j;

public interface b_2 {

    boolean a();
}
