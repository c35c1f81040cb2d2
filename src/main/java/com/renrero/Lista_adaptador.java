package com.renrero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter that inflates one row layout for each entry and hands the entry and its row view
 * to onEntrada, which fills the row.
 */
public abstract class Lista_adaptador extends BaseAdapter {

    private ArrayList<?> entradas;
    private int idLayout;
    private Context contexto;

    public Lista_adaptador(Context contexto, int idLayout, ArrayList<?> entradas) {
        super();
        this.contexto = contexto;
        this.entradas = entradas;
        this.idLayout = idLayout;
    }

    @Override
    public View getView(int posicion, View view, ViewGroup pariente) {
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(idLayout, pariente, false);
        }
        onEntrada(entradas.get(posicion), view);
        return view;
    }

    @Override
    public int getCount() {
        return entradas.size();
    }

    @Override
    public Object getItem(int posicion) {
        return entradas.get(posicion);
    }

    @Override
    public long getItemId(int posicion) {
        return posicion;
    }

    /** Fills the row view with the entry's data. */
    public abstract void onEntrada(Object entrada, View view);
}
