/*
 * Shows one song from the raw all.xml resource, chosen by the number in the "titre" extra and the
 * book display name in the "livre" extra, and lets arrow images step to the previous or next
 * number of the same book, wrapping around at the ends. onCreate converts the display name to the
 * short book code used in the XML and stores it in livre. The arrow handlers convert that code
 * back to the display name, because the next instance expects the name, then finish this screen
 * and start a new one. The options menu uses the code in livre to return to the matching list
 * screen.
 */
package com.lantevo.precantique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevo.precantique.pre_cantique.CroisSeulementActivity;
import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CantiqueActivity extends AppCompatActivity {

    ImageView btnGauche=null;
    ImageView btnDroite=null;
    /**
     * Holds the display name until onCreate converts it; after that it holds the short code ("cs",
     * "hos" or "ac"), which the arrow handlers and the search menu entry rely on.
     */
    String livre="";
    TextView cantique=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cantique);

        btnGauche = (ImageView) findViewById(R.id.imgGauche);
        btnDroite = (ImageView) findViewById(R.id.imgDroite);
        cantique=(TextView) findViewById(R.id.lblCouplet);

        //Récupération des valeurs transmises

        Bundle extras = getIntent().getExtras();

        livre=extras.getString("livre");
        // The number arrives under the key titre and is final so the click listeners can read it
        // later; Integer.parseInt in those listeners needs it to be plain digits.
        final String numero = extras.getString("titre");

        btnGauche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first keeps a single song screen on the back stack while the user
                // steps through songs.
                CantiqueActivity.this.finish();
                Intent activity2Intent = new Intent(CantiqueActivity.this, CantiqueActivity.class);

                // When onCreate converted the name, livre now holds the short code, so it is
                // turned back into the display name that onCreate expects.
                if (livre.equals("cs"))
                {
                    livre="Crois Seulement";
                }
                else if (livre.equals("hos"))
                {
                    livre="Hosanna";
                }
                else if (livre.equals("ac"))
                {
                    livre="Autres Cantiques";
                }

                // Stepping back from 1 gives 0, which wraps to the book's highest number; for
                // example Hosanna 1 goes to 248. For a book not matched here, 0 is passed on
                // unchanged.
                int numeroSuivant = Integer.parseInt(numero)-1;

                if (numeroSuivant == 0 && livre.equals("Crois Seulement"))
                {
                    numeroSuivant = 226;
                }
                else if (numeroSuivant == 0 && livre.equals("Hosanna"))
                {
                    numeroSuivant = 248;
                }
                else if (numeroSuivant == 0 && livre.equals("Autres Cantiques"))
                {
                    numeroSuivant = 214;
                }

                activity2Intent.putExtra("titre", ""+numeroSuivant);
                activity2Intent.putExtra("livre", livre);
                startActivity(activity2Intent);
            }
        });

        btnDroite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CantiqueActivity.this.finish();
                Intent activity2Intent = new Intent(CantiqueActivity.this, CantiqueActivity.class);

                if (livre.equals("cs"))
                {
                    livre="Crois Seulement";
                }
                else if (livre.equals("hos"))
                {
                    livre="Hosanna";
                }
                else if (livre.equals("ac"))
                {
                    livre="Autres Cantiques";
                }

                // Mirrors the back arrow: one past the highest number wraps to 1, so Crois
                // Seulement 226 gives 227 and then 1, making 226 and 1 neighbours in both
                // directions.
                int numeroSuivant = Integer.parseInt(numero)+1;

                if (numeroSuivant == 227 && livre.equals("Crois Seulement"))
                {
                    numeroSuivant = 1;
                }
                else if (numeroSuivant == 249 && livre.equals("Hosanna"))
                {
                    numeroSuivant = 1;
                }
                else if (numeroSuivant == 215 && livre.equals("Autres Cantiques"))
                {
                    numeroSuivant = 1;
                }

                activity2Intent.putExtra("titre", ""+numeroSuivant);
                activity2Intent.putExtra("livre", livre);
                startActivity(activity2Intent);
            }
        });

        if (extras != null) {
            TextView lblTitre = (TextView) findViewById(R.id.text1);
            TextView lblGamme = (TextView) findViewById(R.id.lblGamme);

            InputStream inputStream = this.getResources().openRawResource(R.raw.all);

            // Converts the display name to the code stored in each cantique's livre attribute and
            // sets the screen title; a name outside these three is kept as it is and compared
            // unchanged.
            if(livre.equals("Crois Seulement"))
            {
                livre="cs";
                setTitle("Crois Seulement");
            }
            else if(livre.equals("Hosanna"))
            {
                livre="hos";
                setTitle("Hosanna");
            }
            else if(livre.equals("Autres Cantiques"))
            {
                livre="ac";
                setTitle("Autres Cantiques");
            }

            try {

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(inputStream, null);

                NodeList nodes = doc.getElementsByTagName("cantique");

                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);

                    String titreChant = element.getAttribute("titre");
                    String gamme = element.getAttribute("gamme");
                    String numeroTrouve = element.getAttribute("numero");
                    String recueil = element.getAttribute("livre");

                    // The first element matching both number and book wins and ends the loop; with
                    // no match the labels keep their layout text.
                    if(numero.equals(numeroTrouve) && recueil.equals(livre))
                    {
                        // getTextContent joins all the text under the element, so the verses come
                        // out as one string.
                        String couplet = "" + element.getTextContent();

                        // Maps the key letter to its French solfège name followed by the letter,
                        // e.g. "Eb" becomes "MIb - Eb"; any key not listed here, including an
                        // empty attribute, shows "*".
                        switch (gamme) {
                            case "G":
                                gamme = "SOL - G";
                                break;
                            case "D":
                                gamme = "RE - D";
                                break;
                            case "C":
                                gamme = "Do - C";
                                break;
                            case "F":
                                gamme = "FA - F";
                                break;
                            case "A":
                                gamme = "LA - A";
                                break;
                            case "Eb":
                                gamme = "MIb - Eb";
                                break;
                            case "Bb":
                                gamme = "SIb - Bb";
                                break;
                            case "Ab":
                                gamme = "LAb - Ab";
                                break;
                            case "Gb":
                                gamme = "SOLb - Gb";
                                break;
                            case "E":
                                gamme = "MI - E";
                                break;
                            case "B":
                                gamme = "SI - B";
                                break;
                            default:
                                gamme = "*";
                                break;
                        }

                        lblTitre.setText("N°" + numero + ". " + titreChant);
                        lblGamme.setText("Gamme : " + gamme);
                        // Surrounds each chorus label with underscores and spaces so it stands out
                        // in the verse text.
                        couplet = couplet.replace("Chœur :", "_  Chœur :  _");
                        cantique.setText("" + couplet);

                        break;

                    }
                }
                inputStream.close();
            } catch (FileNotFoundException ex) {
                Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
            } catch (IOException ex) {
                Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Unlike the list screens, this one keeps the search entry, which returns to the current
        // book's list, and drops the home entry.
        menu.removeItem(R.id.accueil);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        boolean bOK=true;
        if (id == R.id.action_apropos) {
            Intent activity2Intent = new Intent(CantiqueActivity.this, AproposActivity.class);
            startActivity(activity2Intent);
            finish();
        }
        else if (id == R.id.accueil) {
            Intent activity2Intent = new Intent(CantiqueActivity.this, AccueilActivity.class);
            startActivity(activity2Intent);
            finish();
        }
        else if (id == R.id.action_search) {
            // Picks the list screen from the current book code; with any other code nothing starts
            // and this screen stays open.
            if (livre.equals("cs"))
            {
                Intent activity2Intent = new Intent(CantiqueActivity.this, CroisSeulementActivity.class);
                startActivity(activity2Intent);
                finish();
            }
            else if (livre.equals("hos"))
            {
                Intent activity2Intent = new Intent(CantiqueActivity.this, HosannaActivity.class);
                startActivity(activity2Intent);
                finish();
            }
            else if (livre.equals("ac"))
            {
                Intent activity2Intent = new Intent(CantiqueActivity.this, AutreCantiqueActivity.class);
                startActivity(activity2Intent);
                finish();
            }
        } else if (id == R.id.action_search_all) {
            Intent activity2Intent = new Intent(CantiqueActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_quitter) {
            Intent activity2Intent = new Intent(CantiqueActivity.this, MainActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_trouver_cantique) {
            Intent activity2Intent = new Intent(CantiqueActivity.this, RechercheActivity.class);
            startActivity(activity2Intent);
            finish();
        } else if (id == R.id.action_repertoire) {
            Intent activity2Intent = new Intent(CantiqueActivity.this, FavorisActivity.class);
            startActivity(activity2Intent);
            finish();
        }
        else if (id == R.id.action_grand)
        {
            // aucune action
        }
        else if (id == R.id.action_petit)
        {
            // aucune action
        }
        else{
            bOK=super.onOptionsItemSelected(item);
        }
        return bOK;
    }

    public void afficherToast(String texte){
        Toast.makeText(this, texte, Toast.LENGTH_LONG).show();
    }

}
