package es.tordavan.func_inicio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Adaptador del carrusel del menú de inicio: una página MenuInicioCarruselPageFragment por
 * posición, tantas como indique el número de imágenes del carrusel.
 */
public class MenuInicioCarruselPagerAdapter extends FragmentStatePagerAdapter {

	private int numPaginas;

	public MenuInicioCarruselPagerAdapter(FragmentManager fm, int numPaginas) {
		super(fm);
		this.numPaginas = numPaginas;
	}

	@Override
	public Fragment getItem(int pos) {
		return MenuInicioCarruselPageFragment.newInstance(pos);
	}

	@Override
	public int getCount() {
		return numPaginas;
	}
}
