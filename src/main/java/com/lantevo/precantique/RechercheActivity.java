/*
 * Shows a searchable list of every hymn read from the raw XML resource and lets the user open one
 * or add it to a saved list. remplirListe parses the resource into repertoire, keeps the rows that
 * match the search text, binds them to the ListView and installs click and long-click listeners
 * over that same filtered list. A tap opens CantiqueActivity with the hymn number and book name. A
 * long press records the row in the static selection fields, which the context menu then reads to
 * append the hymn to a comma-separated string in the default SharedPreferences.
 */
package com.lantevo.precantique;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevo.precantique.pre_cantique.MainActivity;
import com.lantevo.precantique.pre_cantique.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RechercheActivity extends AppCompatActivity {
    /**
     * Item IDs for the list's context menu, compared in onContextItemSelected.
     */
    private static final int AJOUTER_AU_FAVORIS 	= 1000;
    private static final int SUPPRIMER_DE_FAVORIS = 1001;

    /**
     * Written by the click and long-click listeners and read when the context menu is built and
     * handled. They are static, so they outlive any one instance of this activity. selectionNumero
     * keeps the display form with a trailing "." (for example "12.").
     */
    public static String selectionNumero = "";
    public static String selectionTitre = "";
    public static String selectionLivre = "";

    ListView listMenu = null;
    TextView lblMessage=null;
    EditText txtRecherche=null;
    /**
     * One row per hymn: [0] numero, [1] titre, [2] gamme, [3] livre. It starts empty, so if the
     * first parse fails the list shows nothing.
     */
    String[][] repertoire = new String[0][4];


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche);
        setTitle("Trouver un cantique...");
        // An empty criterion lists every hymn before any search text is entered.
        remplirListe("");
        SearchView recherche = (SearchView)findViewById(R.id.txtRechercheBis);
        // Both submit and each text change rebuild the list from scratch. Returning false leaves
        // the SearchView's default handling in place.
        recherche.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                remplirListe(query);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                remplirListe(newText);
                return false;
            }
        });
    }

    /**
     * Each call reopens and reparses the raw resource, rebuilds the adapter and replaces both list
     * listeners. The listeners capture this call's filtered list, so an adapter position always
     * indexes the rows on screen.
     */
    public void remplirListe(final String critere)
    {
        InputStream ins = getResources().openRawResource(R.raw.all);
        try
        {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(ins, null);
            NodeList nList = doc.getElementsByTagName("cantique");
            // Sized to the element count, replacing the previous rows. If parsing throws before
            // this line, the old array stays in use.
            repertoire = new String[nList.getLength()][4];
            for (int temp = 0; temp < nList.getLength(); temp++)
            {
                Node nNode = nList.item(temp);
                Element element = (Element) nNode;
                // DOM getAttribute returns "" for a missing attribute, so absent fields become
                // empty strings, not null.
                String titreChant = element.getAttribute("titre");
                String gamme = element.getAttribute("gamme");
                String numero = element.getAttribute("numero");
                String livre = element.getAttribute("livre");
                repertoire[temp][0] = numero;
                repertoire[temp][1] = titreChant;
                repertoire[temp][2] = gamme;
                repertoire[temp][3] = livre;
            }
            ins.close();
        }
        catch (FileNotFoundException e)
        {
            Toast.makeText(this,"FileNotFoundException",Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            Toast.makeText(this,"FileNotFoundException",Toast.LENGTH_LONG).show();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }

        listMenu = (ListView) findViewById(R.id.listMenu);
        final List<HashMap<String,String>> donnee = new ArrayList<HashMap<String,String>>();
        if (critere.equals(""))
        {
            for (int i=0; i< repertoire.length; i++)
            {
                HashMap<String, String> element = new HashMap<String, String>();
                // The "." is for display only. The listeners strip the last character to recover
                // the bare number.
                element.put("txtNumero", repertoire[i][0]+".");
                element.put("text1", repertoire[i][1]);
                element.put("text2", "("+repertoire[i][2]+")");
                element.put("txtLivre", repertoire[i][3]);
                donnee.add(element);
            }
        }
        else
        {
            for (int i=0; i< repertoire.length; i++)
            {
                HashMap<String, String> element = new HashMap<String, String>();
                element.put("txtNumero", repertoire[i][0]+".");
                element.put("text1", repertoire[i][1]);
                element.put("text2", "("+repertoire[i][2]+")");
                element.put("txtLivre", repertoire[i][3]);
                // Matches on lowercased "title number". For example, title "Grand Dieu" with
                // numero "12" gives "grand dieu 12", which matches the query "Dieu 1" but not
                // "13".
                if (repertoire[i][1].concat(" "+repertoire[i][0]).toLowerCase().contains(critere.toLowerCase()))
                    donnee.add(element);
            }
        }

        // Only the number and title are shown. The "text2" and "txtLivre" entries stay in each map
        // for the listeners to read.
        ListAdapter adapter = new SimpleAdapter(this, donnee,
                R.layout.simple_list_item_2,
                new String[]
                        {"txtNumero", "text1"},
                new int[]
                        {R.id.txtNumero, R.id.text1}
        );

        listMenu.setAdapter(adapter);

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(RechercheActivity.this,CantiqueActivity.class);
                String numero = donnee.get(position).get("txtNumero");
                String titre = donnee.get(position).get("text1");
                String livre = donnee.get(position).get("txtLivre");
                selectionNumero = numero;
                selectionTitre = titre;
                selectionLivre = livre;
                // Drops the trailing ".", so "12." becomes "12".
                intent.putExtra("titre",numero.substring(0,numero.length()-1));
                // Book codes become display names. Any other code is passed through unchanged.
                // This activity's title is also set to the book name.
                if (livre.equals("cs")) {
                    livre = "Crois Seulement";
                    setTitle("Crois Seulement");
                } else if (livre.equals("hos")) {
                    livre = "Hosanna";
                    setTitle("Hosanna");
                } else if (livre.equals("ac")) {
                    livre = "Autres Cantiques";
                    setTitle("Autres Cantiques");
                }
                intent.putExtra("livre",livre);
                startActivity(intent);
            }
        });

        // Records the row before the context menu opens. Returning false lets the long press
        // continue to the registered context menu.
        listMenu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                String numero = donnee.get(position).get("txtNumero");
                String titre = donnee.get(position).get("text1");
                String livre = donnee.get(position).get("txtLivre");
                selectionNumero = numero;
                selectionTitre = titre;
                selectionLivre = livre;
                return false;
            }
        });

        registerForContextMenu ((ListView) findViewById(R.id.listMenu));
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        switch (v.getId())
        {
            case R.id.listMenu:
                // The header uses the values stored by the last long press.
                menu.setHeaderTitle(selectionNumero + " " + selectionTitre);
                menu.add(0, AJOUTER_AU_FAVORIS, 0, "Ajouter au répertoire");
                break;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case AJOUTER_AU_FAVORIS:
                Context context = getApplicationContext();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String CANTIQUE = "cantique";
                // Saved hymns live under the key "cantique" as one comma-separated string of book
                // code followed by number, with no dot.
                String cantique = prefs.getString(CANTIQUE, "");
                SharedPreferences.Editor editor = prefs.edit();
                // This rewrites the static field itself, so later reads of selectionLivre see
                // "hs".
                if (selectionLivre.equals("hos"))
                    selectionLivre = "hs";
                // Example: with "cs5" already stored and hos "12." selected, the result is
                // "cs5,hs12". An entry already in the string is appended again.
                if (cantique.equals(""))
                    cantique = selectionLivre + selectionNumero.substring(0,selectionNumero.length()-1);
                else
                    cantique += "," + selectionLivre +selectionNumero.substring(0,selectionNumero.length()-1);
                editor.putString(CANTIQUE, cantique);
                // commit writes to storage synchronously before the toast is shown.
                editor.commit();
                afficherToast(selectionTitre + " a été ajouté au répertoire");
                break;
            case SUPPRIMER_DE_FAVORIS:
                afficherToast("SUPPRESSION " + selectionTitre);
                break;

        }

        return super.onContextItemSelected(item);
    }

    public void afficherToast(String texte)
    {
        Toast.makeText(this, texte, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the shared menu and removes the entries this screen does not use.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_search_all);
        menu.removeItem(R.id.action_vider);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_apropos)
        {
            // Each branch starts its target and finishes this activity, so it is not left on the
            // back stack.
            Intent intent = new Intent(this, AproposActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.accueil)
        {
            Intent intent = new Intent(this, AccueilActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_search_all)
        {
            Intent intent = new Intent(this, RechercheActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_repertoire)
        {
            Intent intent = new Intent(this, FavorisActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        else
        if (id == R.id.action_quitter)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
