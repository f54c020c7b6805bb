/*
 * The home screen. Each of its three buttons starts one book's list on top of it. Its options menu
 * is the shared menu with the search, clear and text-size entries removed. Each entry it handles
 * starts another screen and finishes this one. Any other item goes to the base class.
 */
package com.lantevo.precantique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lantevo.precantique.pre_cantique.CroisSeulementActivity;
import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

/**
 * Home screen, opened by the splash screen and by every menu's "Accueil": one button per book
 * opens that book's list.
 */
public class AccueilActivity extends AppCompatActivity {

    /**
     * These stay null until onCreate looks them up, after setContentView has built the layout.
     */
    Button btnCroisSeulement=null;
    Button btnHosanna=null;
    Button btnAutresCantiques=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accueil);

        // The lookups must follow setContentView: before it they return null, and
        // setOnClickListener on the next lines would throw.
        btnCroisSeulement = (Button) findViewById(R.id.btnCroisSeulement);
        btnHosanna = (Button) findViewById(R.id.btnHosanna);
        btnAutresCantiques = (Button) findViewById(R.id.btnAutresCantiques);

        // The home screen stays beneath the list it opens.
        btnCroisSeulement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity2Intent = new Intent(AccueilActivity.this, CroisSeulementActivity.class);
                startActivity(activity2Intent);
            }
        });

        // Like the first button, no finish() follows startActivity, so Back from the list returns
        // here.
        btnHosanna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity2Intent = new Intent(AccueilActivity.this, HosannaActivity.class);
                startActivity(activity2Intent);
            }
        });

        btnAutresCantiques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activity2Intent = new Intent(AccueilActivity.this, AutreCantiqueActivity.class);
                startActivity(activity2Intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu, less the entries that do nothing here, as on the about screen.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        // Returning true is what lets the trimmed menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Starts as true, so every entry handled below reports the click as consumed; only the
        // final else can turn it false.
        boolean bOK=true;
        if (id == R.id.action_apropos) {
            // Each entry opens its screen and finishes this one.
            Intent activity2Intent = new Intent(AccueilActivity.this, AproposActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.accueil) {
            // Starting a new home screen and finishing this one leaves one home screen on the
            // stack, not two.
            Intent activity2Intent = new Intent(AccueilActivity.this, AccueilActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_search_all) {
            Intent activity2Intent = new Intent(AccueilActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_trouver_cantique) {
            Intent activity2Intent = new Intent(AccueilActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_repertoire) {
            Intent activity2Intent = new Intent(AccueilActivity.this, FavorisActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_quitter) {
            // "Quitter" starts MainActivity, the app's launch screen (the splash), and finishes
            // this one.
            Intent activity2Intent = new Intent(AccueilActivity.this, MainActivity.class);
            startActivity(activity2Intent);
            finish();
        }
        else{
            // Ids handled nowhere above, such as the action bar's home button, fall back to the
            // framework's own handling.
            bOK=super.onOptionsItemSelected(item);
        }
        return bOK;
    }
}
