/*
 * Adapter that turns a list of ModelJugadores into ranking rows showing name, points and correct
 * answers. It reads the list it was given on every call, so the list's size and contents at draw
 * time decide what is shown.
 */
package com.jalnenix.triviahorcado.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenix.triviahorcado.R;
import com.jalnenix.triviahorcado.model.ModelJugadores;

import java.util.List;

public class ListAdapterJugadores extends BaseAdapter{

    private Context mContext;
    private List<ModelJugadores> mListJugadores;

    public ListAdapterJugadores(Context mContext, List<ModelJugadores> mListJugadores) {
        this.mContext = mContext;
        this.mListJugadores = mListJugadores;
    }


    @Override
    public int getCount() {
        return mListJugadores.size();
    }

    @Override
    public Object getItem(int position) {
        return mListJugadores.get(position);
    }

    /**
     * The id is stored as a string and parsed here, so it must hold a whole number; "42" gives 42,
     * while a non-numeric value throws NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        return Long.parseLong(mListJugadores.get(position).getId());
    }

    /**
     * A new row is inflated on every call and convertView is never reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //Inflate view
        View v =  View.inflate(mContext, R.layout.ganadores_listview, null);

        //Instanciar Controles
        TextView textNombre = v.findViewById(R.id.tv_nombre);
        TextView textPuntos = v.findViewById(R.id.tv_puntos);
        TextView textNumPreguntasAcertadas = v.findViewById(R.id.tv_numpreguntasacertadas);

        //Asignar valores a los controles
        textNombre.setText(mListJugadores.get(position).getNombre());
        textPuntos.setText(mListJugadores.get(position).getPuntos());
        textNumPreguntasAcertadas.setText(mListJugadores.get(position).getNumpreguntasacertadas());

        return v;
    }
}
