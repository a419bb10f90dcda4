// Stand-in for the ad SDK's load error type; the stand-in never fails, so none is made.
package E0;

public class LoadAdError extends AdError {
}
