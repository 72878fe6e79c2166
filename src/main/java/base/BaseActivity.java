package base;

import androidx.appcompat.app.AppCompatActivity;

/** The activities' base class. */
public class BaseActivity extends AppCompatActivity {
}
