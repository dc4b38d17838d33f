// Stand-in for appcompat-v7's ActionBarActivity: the same as the activity base AppCompatActivity.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
