/*
 * Shows a static about screen from a layout and wires up the app's shared action-bar menu.
 * onCreateOptionsMenu trims the shared menu down to its navigation entries, and
 * onOptionsItemSelected maps each remaining entry to a target screen, starting that screen and
 * then finishing this one.
 */
package com.lantevo.precantique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

public class AproposActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apropos);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The shared menu resource also carries search, clear and text-size entries that do
        // nothing on this screen, so they are dropped right after inflation.
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Stays true for every handled entry; only ids not matched below take the superclass
        // result.
        boolean bOK=true;
        if (id == R.id.action_apropos) {
            Intent activity2Intent = new Intent(AproposActivity.this, AproposActivity.class);
            startActivity(activity2Intent);
            // Finishing after startActivity means Back from the new screen skips this one, so
            // choosing the about entry here replaces this screen with a fresh copy.
            finish();
        } else if (id == R.id.accueil) {
            Intent activity2Intent = new Intent(AproposActivity.this, AccueilActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_search_all) {
            Intent activity2Intent = new Intent(AproposActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_trouver_cantique) {
            Intent activity2Intent = new Intent(AproposActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_repertoire) {
            Intent activity2Intent = new Intent(AproposActivity.this, FavorisActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_quitter) {
            // The quit entry opens MainActivity and finishes this screen; this code does not end
            // the process itself.
            Intent activity2Intent = new Intent(AproposActivity.this, MainActivity.class);
            startActivity(activity2Intent);
            finish();
        }
        else{
            bOK=super.onOptionsItemSelected(item);
        }
        return bOK;
    }
}
