/*
 * Common base activity; onCreate only delegates to AppCompatActivity.
 */
package com.valneto.tambolagenerator.Core;

import android.os.Bundle;

public class SGBaseActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
