package com.valneto.tambolagenerator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SharedCoreTest {
    @Test
    public void probe() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        Toolbar tb = home.findViewById(R.id.toolbar);
        System.out.println("title=" + tb.getTitle() + " children=" + tb.getChildCount());
        for (int i = 0; i < tb.getChildCount(); i++) {
            View c = tb.getChildAt(i);
            System.out.println(c + " vis=" + c.getVisibility() + " mw=" + c.getMeasuredWidth() + " tbw=" + tb.getWidth() + " l=" + c.getLeft() + " r=" + c.getRight()
                + (c instanceof TextView ? " text=" + ((TextView) c).getText() + " color=" + Integer.toHexString(((TextView) c).getCurrentTextColor()) : ""));
        }
    }
}
