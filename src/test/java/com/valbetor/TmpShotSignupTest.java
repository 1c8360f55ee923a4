package com.valbetor;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper; import android.text.*; import android.text.style.*;
import org.junit.Test; import org.junit.runner.RunWith;
import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class TmpShotSignupTest {
 @Test public void s() throws Exception {
  Activity_Splash s=Robolectric.buildActivity(Activity_Splash.class).setup().get();
  System.out.println("scale "+android.animation.ValueAnimator.getDurationScale());
  for (int i=0;i<6;i++){ Spanned t=(Spanned)((android.widget.TextView)s.findViewById(R.id.act_splash_tv)).getText(); StringBuilder b=new StringBuilder();
   for (ForegroundColorSpan sp: t.getSpans(0,t.length(),ForegroundColorSpan.class)) b.append(android.graphics.Color.alpha(sp.getForegroundColor())+" ");
   System.out.println("T"+i+" "+b); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)); }
 }}
