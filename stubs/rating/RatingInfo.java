// Stand-in for the in-app review service's review info (not served here): carries nothing.
package rating;

public class RatingInfo {
}
