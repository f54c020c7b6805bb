/*
 * Shows the user's saved hymn list: the comma-separated codes stored under the shared preference
 * key "cantique" are matched against every cantique element of the raw XML resource, and only
 * matching hymns are listed. remplirListe parses the XML into repertoire, filters it through
 * isInFavoris and an optional search text, and wires the click handlers; it is rerun on each
 * search change. A long press records the row in the static selection fields, which the context
 * menu then reads for its header and to remove that code from the preference before restarting the
 * activity. The options menu moves to other screens or empties the whole list after confirmation.
 */
package com.lantevo.precantique;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FavorisActivity extends AppCompatActivity{
    ListView listMenu=null;
    TextView lblMessage=null;
    TextView lblRepertoire=null;
    EditText txtRecherche=null;
    /**
     * Read by onCreateOptionsMenu: set to false when the stored list is empty, so the action_vider
     * item is removed from the menu.
     */
    private boolean checkMenu=true;

    /**
     * One row per cantique element of the XML, with columns numero, titre, display label of gamme
     * and livre code; it starts empty and is replaced on every remplirListe call that parses
     * successfully.
     */
    String[][] repertoire=new String[0][4];

    /**
     * Item ids that onContextItemSelected matches against the items added in onCreateContextMenu.
     */
    private static final int AJOUTER_AU_FAVORIS = 1000;
    private static final int SUPPRIMER_DE_FAVORIS = 1001;
    /**
     * Row chosen by the last long press, filled before the context menu opens; selectionNumero
     * keeps the dot added for display, e.g. "12.", which later code strips.
     */
    public static String selectionNumero="";
    public static String selectionTitre="";
    public static String selectionLivre="";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoris);
        setTitle("Mon répertoire");
        Context context=getApplicationContext();
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        // Comma-separated favorite codes, each a two-character book prefix followed by a number,
        // e.g. "hs12,ac5"; empty when nothing was saved.
        final String cantique=prefs.getString("cantique","");
        lblRepertoire=(TextView)findViewById(R.id.lblRepertoire);

        SearchView recherche= (SearchView)findViewById(R.id.txtRechercheBis);


        // Only a non-empty list gets a listing and a search box; each query change reruns
        // remplirListe with the same stored string, which reparses the XML and rebuilds the
        // adapter. Returning false lets the SearchView apply its default handling.
        if(cantique.length()>0){
            remplirListe("",cantique);
            recherche.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    remplirListe(query,cantique);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    remplirListe(newText,cantique);
                    return false;
                }
            });
            lblRepertoire.setVisibility(View.INVISIBLE);
            checkMenu=true;

        }else{
            // With no saved codes the search box is hidden, the empty-list label is shown and
            // checkMenu turns false.
            afficherToast("Votre répertoire est vide !");
            lblRepertoire.setVisibility(View.VISIBLE);
            recherche.setVisibility(View.INVISIBLE);
            checkMenu=false;
        }

    }

    //*****************
    //*remplirListe()
    //*****************
    public void remplirListe(String critere, String critereData){
        // If parsing throws, a toast or stack trace is the only report and repertoire keeps its
        // previous rows, so the list below is still built from them.
        InputStream is= this.getResources().openRawResource(R.raw.all);

        String [] listeCantique = critereData.split(",");

        try{
            DocumentBuilderFactory dBF=DocumentBuilderFactory.newInstance();
            DocumentBuilder db=dBF.newDocumentBuilder();
            Document doc=db.parse(is,null);

            NodeList listeNoeuds= doc.getElementsByTagName("cantique");

            // Sized to the number of cantique elements so that index i in the array matches node
            // i.
            repertoire=new String[listeNoeuds.getLength()][4];

            for(int i=0; i<listeNoeuds.getLength();i++){
                Element cantique1=(Element)listeNoeuds.item(i);
                String titre=cantique1.getAttribute("titre");
                String gamme=cantique1.getAttribute("gamme");
                String numero=cantique1.getAttribute("numero");
                String livre=cantique1.getAttribute("livre");

                // Turns the stored key letter into a label showing both note names, e.g. "Bb"
                // becomes "SIb - Bb"; any value not listed becomes "*".
                switch(gamme){
                    case "C":
                        gamme="Do - C";
                        break;

                    case "D":
                        gamme="RE - D";
                        break;

                    case "E":
                        gamme="MI - E";
                        break;

                    case "F":
                        gamme="FA - F";
                        break;

                    case "G":
                        gamme="SOL - G";
                        break;

                    case "A":
                        gamme="LA - A";
                        break;

                    case "B":
                        gamme="SI - B";
                        break;

                    case "Bb":
                        gamme="SIb - Bb";
                        break;

                    case "Gb":
                        gamme="SOLb - Gb";
                        break;

                    case "Ab":
                        gamme="LAb - Ab";
                        break;

                    case "Eb":
                        gamme="MIb - Eb";
                        break;

                    default:
                        gamme="*";
                }


                repertoire[i][0]=numero;
                repertoire[i][1]=titre;
                repertoire[i][2]=gamme;
                repertoire[i][3]=livre;


            }
            is.close();

        } catch (java.io.FileNotFoundException e){
            Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
        } catch (java.io.IOException e){
            Toast.makeText(this, "FileNotFoundException", Toast.LENGTH_LONG).show();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        listMenu=(ListView)findViewById(R.id.listMenu);
        List<HashMap<String, String>> donnee = new ArrayList<HashMap<String, String>>();


        // Both branches build the same row maps; the empty-criterion branch keeps every favorite,
        // the other also requires the search text to appear in "title number" ignoring case.
        if(critere.equals("")){
            for (int i=0; i<repertoire.length;i++){

                HashMap<String, String> element=new HashMap<String, String>();
                // A dot is appended to the number for display; the click handler and context menu
                // later drop the last character to get the bare number back, e.g. "12." to "12".
                element.put("txtNumero",repertoire[i][0]+".");
                element.put("text1",repertoire[i][1]);
                String livre = repertoire[i][3];
                element.put("text2","("+ repertoire[i][2]+")  -  "+livre);
                element.put("txtLivre",livre);

                if(isInFavoris(repertoire[i][0], listeCantique, repertoire[i][3])){
                    donnee.add(element);
                }
            }
        }else{
            for (int i=0; i<repertoire.length;i++){

                HashMap<String, String> element=new HashMap<String, String>();
                element.put("txtNumero",repertoire[i][0]+".");
                element.put("text1",repertoire[i][1]);
                String livre = repertoire[i][3];
                element.put("text2","("+ repertoire[i][2]+")  -  "+livre);
                element.put("txtLivre",livre);

                if(isInFavoris(repertoire[i][0], listeCantique,repertoire[i][3])){
                    // Matching runs on the title, a space and the number, so the query "gloire 1"
                    // matches title "Gloire" with number 12, because "gloire 12" contains it.
                    if((repertoire[i][1].concat(" " +repertoire[i][0])).toLowerCase().contains(critere.toLowerCase())){
                        donnee.add(element);
                    }
                }
            }
        }


        // Only txtNumero, text1 and text2 are bound to views; txtLivre stays in each map for the
        // click handler.
        ListAdapter adaptateur = new SimpleAdapter(this,donnee
                , R.layout.simple_list_favoris
                , new String[]{"txtNumero","text1", "text2"}
                , new int[]{R.id.txtNumero,R.id.text1,R.id.text2});

        listMenu.setAdapter(adaptateur);

        // donnee is captured by the listeners, so position indexes the filtered list built by this
        // call, not repertoire.
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> listview, View viewClic, int position, long id){

                Intent intent =new Intent(FavorisActivity.this, CantiqueActivity.class);
                String numero=donnee.get(position).get("txtNumero");
                String titre=donnee.get(position).get("text1");
                String livre=donnee.get(position).get("txtLivre");
                intent.putExtra("titre",numero.substring(0,numero.length()-1));
                // Translates the book code into the name CantiqueActivity receives under "livre";
                // any other code sends no "livre" extra at all.
                if(livre.equals("hos")){
                    intent.putExtra("livre","Hosanna");
                }else if(livre.equals("ac")){
                    intent.putExtra("livre","Autres Cantiques");
                }else if(livre.equals("cs")){
                    intent.putExtra("livre","Crois Seulement");
                }
                startActivity(intent);

            }
        });

        // Stores the pressed row in the static fields and returns false, so the long press is not
        // consumed and the context menu registered below can open; onCreateContextMenu reads these
        // fields for its header.
        listMenu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> listview, View viewClic, int position, long id){

                String numero=donnee.get(position).get("txtNumero");
                String titre=donnee.get(position).get("text1");
                String livre=donnee.get(position).get("txtLivre");
                selectionNumero=numero;
                selectionTitre=titre;
                selectionLivre=livre;
                return false;
            }
        });

        registerForContextMenu((ListView)findViewById(R.id.listMenu));

    }

    //*********************
    //*OnCreateContextMenu
    //*********************
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Only the list view gets a menu, with a single remove item and a header joining the
        // recorded number and title, e.g. "12. Gloire".
        switch (v.getId()) {
            case R.id.listMenu:
                menu.setHeaderTitle(selectionNumero+" "+selectionTitre);
                menu.add(Menu.NONE,SUPPRIMER_DE_FAVORIS,Menu.NONE, "Supprimer de la liste");
                break;
            default:
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    //********************************
    //*onContextItemSelected()
    //********************************
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            // Converts "hos" to "hs" and appends the two-character prefix plus the bare number to
            // the stored string behind a comma.
            case AJOUTER_AU_FAVORIS://ajouter au favoris
                Context context=getApplicationContext();
                SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
                final String CANTIQUE="cantique";
                String cantique=prefs.getString(CANTIQUE,"");
                SharedPreferences.Editor editeur=prefs.edit();

                if(selectionLivre.equals("hos")){ selectionLivre="hs"; }
                editeur.putString(CANTIQUE,cantique+","+selectionLivre+selectionNumero.substring(0,selectionNumero.length()-1));
                editeur.commit();
                break;

            case SUPPRIMER_DE_FAVORIS://supprimer de la liste
                // retire la sélection de la liste des favoris
                Context context1=getApplicationContext();
                SharedPreferences prefs1=PreferenceManager.getDefaultSharedPreferences(context1);
                String cantique1=prefs1.getString("cantique","");
                // With a comma there are several codes to filter; otherwise the string holds at
                // most one code, and the whole preference is cleared.
                if (cantique1.contains(",")){

                    String[] listeCantique = cantique1.split(",");

                    String favoris = "";

                    // The code rebuilt here has the form isInFavoris reads: "hos" becomes "hs" and
                    // the display dot is dropped, so book hos with number "12." gives "hs12".
                    if(selectionLivre.equals("hos")){ selectionLivre="hs"; }
                    String cantiqueSelectione = selectionLivre+selectionNumero.substring(0,selectionNumero.length()-1);

                    // Every entry equal to the selected code is skipped, so duplicates go too;
                    // e.g. "hs12,ac5" with "hs12" leaves "ac5," before the trailing comma is cut.
                    for (int i=0; i < listeCantique.length;i++){

                        if(!cantiqueSelectione.equals(listeCantique[i])){
                            favoris+=listeCantique[i]+",";
                        }

                    }
                    if (favoris.length() > 0) {
                        favoris = favoris.substring(0,favoris.length()-1);//pour enlever la virgule finale
                    }


                    SharedPreferences.Editor editeur1=prefs1.edit();
                    editeur1.putString("cantique",favoris);
                    editeur1.commit();//modifie
                }else{
                    SharedPreferences.Editor editeur1=prefs1.edit();
                    editeur1.putString("cantique","");
                    editeur1.commit();//modifie
                }

                // Restarting the activity and finishing this instance rereads the preference, so
                // the list shows the removal.
                Intent intent =new Intent(this,FavorisActivity.class);
                startActivity(intent);
                finish();
                break;

        }
        return super.onContextItemSelected(item);
    }


    //**********************************
    //*isInFavoris()
    //**********************************
    public boolean isInFavoris(String numero, String[] critereData,String livre){

        boolean check=false;
        String cantique1="";
        String recueil="";
        for(int i=0; i<critereData.length;i++){

            recueil=critereData[i].substring(0,2);

            if(recueil.equals("hs")){
                recueil="hos";
            }

            cantique1=critereData[i].substring(2);

            if(cantique1.equals(numero) && recueil.equals(livre)){
                check=true;
            }
        }
        return check;
    }


    public void afficherToast(String texte){
        Toast.makeText(this,texte, Toast.LENGTH_LONG).show();
    }

    //*************************************
//*onCreateOptionMenu()
//**************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The menu resource is shared with other screens; three of its items are removed here, and
        // action_vider stays only while checkMenu is true.
        menu.removeItem(R.id.action_search);
        menu.removeItem(R.id.action_grand);
        menu.removeItem(R.id.action_petit);
        if(!checkMenu){
            menu.removeItem(R.id.action_vider);
        }
        return true;
    }


    //****************************
    //*onOptionItemSelected
    //****************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each navigation choice starts its target and finishes this activity, so going back does
        // not return here.
        if (id == R.id.action_apropos){

            Intent intent =new Intent(this,AproposActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.accueil){
            Intent intent =new Intent(this,AccueilActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_search_all){
            Intent intent =new Intent(this,RechercheActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_trouver_cantique){
            Intent intent =new Intent(this,RechercheActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_quitter){
            Intent intent =new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }else if(id == R.id.action_vider){
            // Clearing asks first; "Non" only shows a toast, while "Oui" empties the preference
            // with commit and restarts the activity so it opens in its empty state.
            AlertDialog.Builder alertBuilder=new AlertDialog.Builder(FavorisActivity.this);
            alertBuilder.setMessage("Voulez-vous vraiment vider le répertoire ?");

            alertBuilder.setNegativeButton("Non",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    afficherToast("Action annulée");
                }
            });

            alertBuilder.setPositiveButton("Oui",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){
                    Context context=getApplicationContext();
                    SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editeur=prefs.edit();
                    editeur.putString("cantique","");
                    editeur.commit();

                    // afficher la nouvelle liste
                    Intent intent =new Intent(FavorisActivity.this,FavorisActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

            AlertDialog boite=alertBuilder.create();
            boite.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
