package com.github.evtevia.Notification.UI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quanetor.balancecheck.R;

/**
 * Only sets R.layout.category_layout as its content. This class holds no state.
 */
public class CategorySelectionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_layout);
    }
}
