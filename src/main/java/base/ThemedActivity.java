package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the library's activities, shown in the application theme with its action bar.
 */
public abstract class ThemedActivity extends AppCompatActivity {
}
