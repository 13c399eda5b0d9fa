/*
 * Reads trivia questions and a winners table from an SQLite file that must already exist at the
 * app's database path, and inserts new winners. Every query method opens the shared connection,
 * runs one statement, then closes the cursor and the connection, so callers never manage opening
 * or closing. When no row matches, a lookup returns 0 or an empty string.
 */
package com.jalnenix.triviahorcado.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnenix.triviahorcado.model.ModelJugadores;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    public static final String DBLOCATION = "/data/data/com.jalnenix.triviahorcado/databases/";
    public final static String DBNAME = "AhorcadoAndroid.db";
    private Context mContext;

    private SQLiteDatabase mDatabase;


    /**
     * Passes version 1 to the base class, but the methods below open the file themselves instead
     * of calling getWritableDatabase, so they never trigger the empty onCreate and onUpgrade
     * callbacks.
     */
    public DataBaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }

    /**
     * Opens the file directly with OPEN_READWRITE and no create flag, so a missing file makes the
     * open throw instead of creating an empty database. If the connection is already open, it is
     * reused.
     */
    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        if(mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(dbPath,null, SQLiteDatabase.OPEN_READWRITE);
    }


    /**
     * The field stays set after closing, but openDatabase checks isOpen, so the next call reopens
     * the file.
     */
    public void closeDatabase() {
        if(mDatabase!=null) {
            mDatabase.close();
        }
    }




    public int NumPreguntasBBDD() {
        int NumeroBBDD =0;
        openDatabase();
        // An aggregate query returns one row even when the table is empty, and the highest stored
        // question number is returned.
        String query = "select max(numero) from preguntas";
        Cursor cursor = mDatabase.rawQuery(query,null);
        if (cursor.moveToNext()) {
            NumeroBBDD = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();
        return NumeroBBDD;
    }

    public List<ModelJugadores> getListGanadores(int limite) {
        List<ModelJugadores> ListGanadores = new ArrayList<>();
        openDatabase();
        // Ties in points are ordered by more correct answers, and LIMIT caps the rows, so limite
        // 10 returns at most 10 winners.
        String query = "SELECT * FROM GANADORES ORDER BY PUNTOS DESC, NUMPREGUNTASACERTADAS DESC LIMIT " + limite;
        Cursor cursor = mDatabase.rawQuery(query,null);
        // On an empty result, isAfterLast is already true after moveToFirst, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns are read by position from SELECT *, so the table's column order must be id,
            // name, points, correct answers, which matches the constructor's order; the numbers
            // are turned into strings.
            ListGanadores.add(new ModelJugadores(String.valueOf(cursor.getInt(0)),
                    cursor.getString(1),
                    String.valueOf(cursor.getInt(2)),
                    String.valueOf(cursor.getInt(3))));
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return ListGanadores;
    }

    public int SelecIntentosVocales (int NumeroPregunta) {
        int IntentosVocales=0;
        openDatabase();
        // The question number is appended as an integer, so 5 gives "where numero=5"; if that
        // number has no row, 0 is returned.
        String query = "select intentosvocales from preguntas where numero=" + NumeroPregunta;
        Cursor cursor = mDatabase.rawQuery(query,null);
        if (cursor.moveToNext()) {
            IntentosVocales = cursor.getInt(0);
        }
        cursor.close();
        closeDatabase();
        return IntentosVocales;
    }

    public String SelecCategoria (int NumeroPregunta) {
        String Categoria="";
        openDatabase();
        // When no question has this number, the empty-string default is returned; the question and
        // answer lookups below follow the same pattern.
        String query = "select categoria from preguntas where numero=" + NumeroPregunta;
        Cursor cursor = mDatabase.rawQuery(query,null);
        if (cursor.moveToNext()) {
            Categoria = cursor.getString(0);
        }
        cursor.close();
        closeDatabase();
        return Categoria;
    }

    public String SelecPregunta (int NumeroPregunta) {
        String Pregunta="";
        openDatabase();
        String query = "select pregunta from preguntas where numero=" + NumeroPregunta;
        Cursor cursor = mDatabase.rawQuery(query,null);
        if (cursor.moveToNext()) {
            Pregunta = cursor.getString(0);
        }
        cursor.close();
        closeDatabase();
        return Pregunta;
    }

    public String SelecRespuesta (int NumeroPregunta) {
        String Respuesta="";
        openDatabase();
        String query = "select respuesta from preguntas where numero=" + NumeroPregunta;
        Cursor cursor = mDatabase.rawQuery(query,null);
        if (cursor.moveToNext()) {
            Respuesta = cursor.getString(0);
        }
        cursor.close();
        closeDatabase();
        return Respuesta;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void GuardarJugador(String Nombre, int Puntos, int NumPreguntasAcertadas) {
        openDatabase();
        // Values are bound so the player's name cannot alter the statement
        String Query = "insert into GANADORES (\"NOMBRE\",\"PUNTOS\",\"NUMPREGUNTASACERTADAS\") VALUES (?,?,?)";
        // The name is upper-cased, so "abc" is stored as "ABC"; a null Nombre throws here after
        // the connection was already opened.
        mDatabase.execSQL(Query, new Object[]{Nombre.toUpperCase(), Puntos, NumPreguntasAcertadas});
        closeDatabase();
    }
}
