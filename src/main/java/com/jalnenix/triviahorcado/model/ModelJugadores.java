/*
 * Holds one row of the winners table, with every value kept as a string. Each getter and setter
 * writes the value to the Android info log, tagged TriviAhorcado on reads and TriviAhorcado-Set on
 * writes, so any field access produces log output.
 */
package com.jalnenix.triviahorcado.model;

import android.util.Log;

public class ModelJugadores {

    private String id;
    private String nombre;
    private String puntos;
    private String numpreguntasacertadas;

    /**
     * The parameters follow the column order that getListGanadores reads: id, name, points,
     * correct answers.
     */
    public ModelJugadores(String id, String nombre, String puntos, String numpreguntasacertadas) {
        this.id = id;
        this.nombre = nombre;
        this.puntos = puntos;
        this.numpreguntasacertadas = numpreguntasacertadas;
    }

    public String getId() {
        // String.valueOf turns a null field into the text "null", so the log call still gets a
        // message when a field is unset.
        Log.i("TriviAhorcado", String.valueOf(this.id));
        return id;
    }

    public void setId(String id) {
        Log.i("TriviAhorcado-Set", String.valueOf(id));
        this.id = id;
    }

    public String getNombre() {
        Log.i("TriviAhorcado", String.valueOf(this.nombre));
        return nombre;
    }

    public void setNombre(String nombre) {
        Log.i("TriviAhorcado-Set", String.valueOf(nombre));
        this.nombre = nombre;
    }

    public String getPuntos() {
        Log.i("TriviAhorcado", String.valueOf(this.puntos));
        return puntos;
    }

    public void setPuntos(String puntos) {
        Log.i("TriviAhorcado-Set", String.valueOf(puntos));
        this.puntos = puntos;
    }

    public String getNumpreguntasacertadas() {
        Log.i("TriviAhorcado", String.valueOf(this.numpreguntasacertadas));
        return numpreguntasacertadas;
    }

    public void setNumpreguntasacertadas(String numpreguntasacertadas) {
        Log.i("TriviAhorcado-Set", String.valueOf(numpreguntasacertadas));
        this.numpreguntasacertadas = numpreguntasacertadas;
    }
}
