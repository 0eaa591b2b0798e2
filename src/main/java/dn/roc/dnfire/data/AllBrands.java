/*
 * Holds twenty-six lists of BrandsItem, one in each field from A to Z, and a matching getter for
 * each. No constructor, setter or other method here assigns these fields, so every list stays null
 * unless it is set from outside the class's own code. Each getter hands back the stored list
 * reference itself, so a caller that changes a returned list changes what every other caller sees.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class AllBrands {

	/**
	 * The field names are the single letters A to Z exactly. An empty list is a different case
	 * from a null field that was never set.
	 */
	private List<BrandsItem> A;
	private List<BrandsItem> B;
	private List<BrandsItem> C;
	private List<BrandsItem> D;
	private List<BrandsItem> E;
	private List<BrandsItem> F;
	private List<BrandsItem> G;
	private List<BrandsItem> H;
	private List<BrandsItem> I;
	private List<BrandsItem> J;
	private List<BrandsItem> K;
	private List<BrandsItem> L;
	private List<BrandsItem> M;
	private List<BrandsItem> N;
	private List<BrandsItem> O;
	private List<BrandsItem> P;
	private List<BrandsItem> Q;
	private List<BrandsItem> R;
	private List<BrandsItem> S;
	private List<BrandsItem> T;
	private List<BrandsItem> U;
	private List<BrandsItem> V;
	private List<BrandsItem> W;
	private List<BrandsItem> X;
	private List<BrandsItem> Y;
	private List<BrandsItem> Z;

	/**
	 * No getter checks for null, so a caller looping over any letter's list must handle the null
	 * case.
	 */
	public List<BrandsItem> getA() {
		return A;
	}

	public List<BrandsItem> getB() {
		return B;
	}

	public List<BrandsItem> getC() {
		return C;
	}

	public List<BrandsItem> getD() {
		return D;
	}

	public List<BrandsItem> getE() {
		return E;
	}

	public List<BrandsItem> getF() {
		return F;
	}

	public List<BrandsItem> getG() {
		return G;
	}

	public List<BrandsItem> getH() {
		return H;
	}

	public List<BrandsItem> getI() {
		return I;
	}

	public List<BrandsItem> getJ() {
		return J;
	}

	public List<BrandsItem> getK() {
		return K;
	}

	public List<BrandsItem> getL() {
		return L;
	}

	public List<BrandsItem> getM() {
		return M;
	}

	public List<BrandsItem> getN() {
		return N;
	}

	public List<BrandsItem> getO() {
		return O;
	}

	public List<BrandsItem> getP() {
		return P;
	}

	public List<BrandsItem> getQ() {
		return Q;
	}

	public List<BrandsItem> getR() {
		return R;
	}

	public List<BrandsItem> getS() {
		return S;
	}

	public List<BrandsItem> getT() {
		return T;
	}

	public List<BrandsItem> getU() {
		return U;
	}

	public List<BrandsItem> getV() {
		return V;
	}

	public List<BrandsItem> getW() {
		return W;
	}

	public List<BrandsItem> getX() {
		return X;
	}

	public List<BrandsItem> getY() {
		return Y;
	}

	public List<BrandsItem> getZ() {
		return Z;
	}

}
