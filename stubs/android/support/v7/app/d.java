// Stand-in for appcompat-v7's ActionBarActivity (named "d" by the callers): the same as the activity base ab.
package android.support.v7.app;

public class d extends ab {
}
