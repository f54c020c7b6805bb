/*
 * Splash screen that plays a four-second bouncing translate animation on the layout with id
 * splash, then opens AccueilActivity and finishes. onStart builds the animation and attaches it to
 * the layout, and the animation listener's end callback performs the navigation.
 */
package com.lantevo.precantique.pre_cantique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantevo.precantique.AccueilActivity;

public class MainActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("");
    }

    /**
     * onStart runs each time the activity becomes visible, so the animation and the later
     * navigation are set up again each time.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // The true argument makes the set's interpolator apply to the translation it contains.
        AnimationSet serieAnimations = new AnimationSet(true);
        Animation translation = AnimationUtils.loadAnimation(this,R.anim.translate);
        serieAnimations.addAnimation(translation);
        serieAnimations.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // This activity finishes, so Back from the home screen leaves the app.
                Intent intent = new Intent(MainActivity.this,AccueilActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // The set's 4000 ms duration and bounce interpolator are applied to the translation loaded
        // from R.anim.translate.
        serieAnimations.setDuration(4000);
        BounceInterpolator interpolateurRebondissement = new BounceInterpolator();
        serieAnimations.setInterpolator(interpolateurRebondissement);
        // A delay of 0 starts all child views of the splash layout at the same time.
        LayoutAnimationController controller = new
                LayoutAnimationController(serieAnimations, 0.00f);

        ((LinearLayout) findViewById(R.id.splash)).setLayoutAnimation(controller);
        ((LinearLayout) findViewById(R.id.splash)).startLayoutAnimation();
    }


    public void afficherToast(String texte)
    {
        Toast.makeText(this, texte, Toast.LENGTH_SHORT).show();
    }
}
