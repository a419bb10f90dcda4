// Stand-in for the ad SDK's banner listener: no ad service is reached from this project.
package E0;

public class AdListener {
    // The banner has loaded.
    public void k() {
    }
}
