// Stand-in for the ad SDK's error type; the stand-in never fails, so none is made.
package E0;

public class AdError {
}
