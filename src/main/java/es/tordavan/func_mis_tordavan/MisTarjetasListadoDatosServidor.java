/*
 * Turns a web-service search response into a record count, the raw result array, an error code and
 * message, and three lists of parsed entries split by entry type. JSON field names and the three
 * type values come from string resources, so the Context passed to the parsing constructors
 * decides which keys are read. The JSON constructor reads the top-level fields first. Only when
 * the count is positive and the array is present does it parse each element with the inner
 * CodeSearchWsVo class and file it by a case-insensitive type match. Missing data leaves the count
 * and error code at -1 and the lists null instead of throwing.
 */
package es.tordavan.func_mis_tordavan;

import android.content.Context;

import es.tordavan.R;
import es.tordavan.pojos.CoordinateWsVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MisTarjetasListadoDatosServidor {

	/**
	 * -1 means unknown or unparsed, and the lists are built only when this is above 0.
	 */
	private Integer numberOfRecordsFound;
	/**
	 * Kept as the raw JSON array even after its entries are parsed into the lists.
	 */
	private JSONArray codeSearchWsVoList;

	/**
	 * All three lists stay null unless the JSON constructor found records, so callers must handle
	 * null as well as empty lists.
	 */
	private ArrayList<CodeSearchWsVo> listVoPersonales;
	private ArrayList<CodeSearchWsVo> listVoProfesionales;
	private ArrayList<CodeSearchWsVo> listVoEmpresa;

	/**
	 * -1 when the response could not be read.
	 */
	private Integer errorCode;
	// errorMessage string to output
	private String errorMessage;

	/**
	 * An empty result with every sentinel set, the same state as an unreadable response.
	 */
	public MisTarjetasListadoDatosServidor() {
		this.numberOfRecordsFound = -1;
		this.errorMessage = null;
		this.listVoPersonales = null;
		this.listVoProfesionales = null;
		this.listVoEmpresa = null;
		this.codeSearchWsVoList = null;
		this.errorCode = -1;

	}

	/**
	 * Stores the array unparsed, so the three lists stay null.
	 */
	public MisTarjetasListadoDatosServidor(int numberOfRecordsFound, JSONArray codeSearchWsVoList, int errorCode, String errorMessage) {
		this.numberOfRecordsFound = numberOfRecordsFound;
		this.codeSearchWsVoList = codeSearchWsVoList;
		this.listVoPersonales = null;
		this.listVoProfesionales = null;
		this.listVoEmpresa = null;

		this.errorCode = errorCode;
		this.errorMessage = errorMessage;

	}

	/**
	 * A null or empty object skips parsing and keeps every sentinel.
	 */
	public MisTarjetasListadoDatosServidor(JSONObject datosJSON, Context context) {
		if (datosJSON != null && datosJSON.length() > 0) {
			try {
				// A missing or JSON-null count becomes -1, which later skips building the lists.
				this.numberOfRecordsFound = datosJSON.isNull(context.getString(R.string.textWSSearchMyTordavanOutputFieldNumberOfRecordsFound)) ? -1 : datosJSON
						.getInt(context.getString(R.string.textWSSearchMyTordavanOutputFieldNumberOfRecordsFound));
				this.codeSearchWsVoList = datosJSON.isNull(context.getString(R.string.textWSSearchMyTordavanOutputFieldCodeSearchWsVoList)) ? null : datosJSON
						.getJSONArray(context.getString(R.string.textWSSearchMyTordavanOutputFieldCodeSearchWsVoList));
				this.listVoPersonales = null;
				this.listVoProfesionales = null;
				this.listVoEmpresa = null;
				// errorCode and errorMessage have no isNull guard. If either key is missing,
				// getInt or getString throws, and the catch discards everything already read,
				// including the count.
				this.errorCode = datosJSON.getInt(context.getString(R.string.textWSSearchMyTordavanOutputFieldErrorCode));
				this.errorMessage = datosJSON.getString(context.getString(R.string.textWSSearchMyTordavanOutputFieldErrorMessage));
			} catch (JSONException e2) {
				e2.printStackTrace();
				// Reset to the same sentinels as an unreadable object, so the list-building step
				// below is skipped.
				this.numberOfRecordsFound = -1;
				this.codeSearchWsVoList = null;
				this.listVoPersonales = null;
				this.listVoProfesionales = null;
				this.listVoEmpresa = null;
				this.errorCode = -1;
				this.errorMessage = null;
			}
			// The loop runs over the array's own length, not the reported count. A count of 0
			// leaves the lists null even when the array has entries.
			if (this.numberOfRecordsFound > 0 && codeSearchWsVoList != null) {
				this.listVoPersonales = new ArrayList<CodeSearchWsVo>();
				this.listVoProfesionales = new ArrayList<CodeSearchWsVo>();
				this.listVoEmpresa = new ArrayList<CodeSearchWsVo>();
				for (int i = 0; i < this.codeSearchWsVoList.length(); i++) {
					try {
						// getJSONObject throws for an element that is not an object, and the catch
						// skips only that element.
						JSONObject datosVo = this.codeSearchWsVoList.getJSONObject(i);
						if (datosVo != null) {
							CodeSearchWsVo codeSearchWsVo = new CodeSearchWsVo(datosVo, context);
							// Entries whose type matches none of the three values are dropped,
							// including entries that failed to parse and so have a null type.
							// Example: one entry matching the address-book value, one matching the
							// company value and one matching neither give list sizes 1, 0 and 1.
							if (codeSearchWsVo != null && context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeAddressBook).equalsIgnoreCase(codeSearchWsVo.getCodeType())) {
								listVoPersonales.add(codeSearchWsVo);
							} else if (codeSearchWsVo != null && context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeVCardProfesional).equalsIgnoreCase(codeSearchWsVo.getCodeType())) {
								listVoProfesionales.add(codeSearchWsVo);
							} else if (codeSearchWsVo != null && context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeVCardCompany).equalsIgnoreCase(codeSearchWsVo.getCodeType())) {
								listVoEmpresa.add(codeSearchWsVo);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			this.numberOfRecordsFound = -1;
			this.codeSearchWsVoList = null;
			this.listVoPersonales = null;
			this.listVoProfesionales = null;
			this.listVoEmpresa = null;
			this.errorCode = -1;
			this.errorMessage = null;
		}

	}

	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}

	public void setNumberOfRecordsFound(int numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}

	public JSONArray getCodeSearchWsVoList() {
		return codeSearchWsVoList;
	}

	public void setCodeSearchWsVoList(JSONArray codeSearchWsVoList) {
		this.codeSearchWsVoList = codeSearchWsVoList;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ArrayList<CodeSearchWsVo> getListPersonales() {
		return listVoPersonales;
	}

	public void setListPersonales(ArrayList<CodeSearchWsVo> listPersonales) {
		this.listVoPersonales = listPersonales;
	}

	public ArrayList<CodeSearchWsVo> getListProfesionales() {
		return listVoProfesionales;
	}

	public void setListProfesionales(ArrayList<CodeSearchWsVo> listProfesionales) {
		this.listVoProfesionales = listProfesionales;
	}

	public ArrayList<CodeSearchWsVo> getListEmpresa() {
		return listVoEmpresa;
	}

	public void setListEmpresa(ArrayList<CodeSearchWsVo> listEmpresa) {
		this.listVoEmpresa = listEmpresa;
	}

	/**
	 * Prints only the label for the raw array, not its contents; the lists print through their
	 * elements' toString.
	 */
	public String toString() {
		String response = "DatosServidor: { \n numberOfRecordsFound= " + this.numberOfRecordsFound + " \n codeSearchWsVoList=" + " \n errorCode= " + this.errorCode + " ; errorMessage= "
				+ this.errorMessage + "\n listVoPersonales = " + this.listVoPersonales + "\n listVoProfesionales = " + this.listVoProfesionales + "\n listVoEmpresa = " + this.listVoEmpresa
				+ " }";

		return response;
	}

	/**
	 * Holds one search result. It is an inner (non-static) class, so each entry is tied to an
	 * enclosing MisTarjetasListadoDatosServidor instance, which the parsing loop supplies.
	 */
	class CodeSearchWsVo {
		private Integer idCode;
		private String code;
		private String codeType;
		private String userLogoUrl;
		private String name;
		private String surName;
		private String description;
		private String company;
		private String companyLogoUrl;
		private String companyType;
		private String companyRole;
		private Boolean isInFavorite;
		private Long idUserFavorite;
		private Boolean hasPromo;
		private Boolean isPremium;
		/**
		 * Never filled by the JSON constructor; only set through the full constructor or the
		 * setter.
		 */
		private List<CoordinateWsVo> coordinateWsVoList;

		/**
		 * Takes every field exactly as given, with no defaults or null handling.
		 */
		public CodeSearchWsVo(int idCode, String code, String codeType, String userLogoUrl, String name, String surName, String description, String company, String companyLogoUrl, String companyType,
				String companyRole, Boolean isInFavorite, Long idUserFavorite, Boolean hasPromo, Boolean isPremium, List<CoordinateWsVo> coordinateWsVoList) {
			this.idCode = idCode;
			this.code = code;
			this.codeType = codeType;
			this.userLogoUrl = userLogoUrl;
			this.name = name;
			this.surName = surName;
			this.description = description;
			this.company = company;
			this.companyLogoUrl = companyLogoUrl;
			this.companyType = companyType;
			this.companyRole = companyRole;
			this.isInFavorite = isInFavorite;
			this.idUserFavorite = idUserFavorite;
			this.hasPromo = hasPromo;
			this.isPremium = isPremium;
			this.coordinateWsVoList = coordinateWsVoList;
		}

		/**
		 * Each field is looked up under a key from string resources. isNull is true both for an
		 * absent key and for a JSON null, so either case gets the default.
		 */
		public CodeSearchWsVo(JSONObject datosJSON, Context context) {
			boolean isPremiumDefault = false;
			if (datosJSON != null && datosJSON.length() > 0) {
				try {
					this.idCode = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIdCode)) ? -1 : datosJSON.getInt(context.getString(R.string.textWSCodeSearchWsVoFieldIdCode));
					this.code = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCode)) ? null : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCode));
					this.codeType = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCodeType)) ? null : datosJSON.getString(context
							.getString(R.string.textWSCodeSearchWsVoFieldCodeType));
					this.userLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldUserLogoUrl)) ? null : datosJSON.getString(context
							.getString(R.string.textWSCodeSearchWsVoFieldUserLogoUrl));
					// Text fields fall back to "" when missing, while code, codeType and the two
					// URLs fall back to null, so callers must null-check those.
					this.name = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldName)) ? "" : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldName));
					this.surName = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldSurName)) ? "" : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldSurName));
					this.description = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldDescription)) ? "" : datosJSON.getString(context
							.getString(R.string.textWSCodeSearchWsVoFieldDescription));
					this.company = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompany)) ? "" : datosJSON.getString(context.getString(R.string.textWSCodeSearchWsVoFieldCompany));
					this.companyLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyLogoUrl)) ? null : datosJSON.getString(context
							.getString(R.string.textWSCodeSearchWsVoFieldCompanyLogoUrl));
					this.companyType = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyType)) ? "" : datosJSON.getString(context
							.getString(R.string.textWSCodeSearchWsVoFieldCompanyType));
					this.companyRole = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyRole)) ? "" : datosJSON.getString(context
							.getString(R.string.textWSCodeSearchWsVoFieldCompanyRole));
					// Missing flags default to false, but a present value that is not a boolean
					// makes getBoolean throw.
					this.isInFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIsInFavorite)) ? false : datosJSON.getBoolean(context
							.getString(R.string.textWSCodeSearchWsVoFieldIsInFavorite));
					this.idUserFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIdUserFavorite)) ? null : datosJSON.getLong(context
							.getString(R.string.textWSCodeSearchWsVoFieldIdUserFavorite));
					this.hasPromo = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldHasPromo)) ? false : datosJSON.getBoolean(context
							.getString(R.string.textWSCodeSearchWsVoFieldHasPromo));
					this.isPremium = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIsPremium)) ? isPremiumDefault : datosJSON.getBoolean(context
							.getString(R.string.textWSCodeSearchWsVoFieldIsPremium));
					this.coordinateWsVoList = null;
				} catch (JSONException e) {
					e.printStackTrace();
					this.idCode = -1;
					this.code = null;
					this.codeType = null;
					this.userLogoUrl = null;
					this.name = null;
					this.surName = null;
					this.description = null;
					this.company = null;
					this.companyLogoUrl = null;
					this.companyType = null;
					this.companyRole = null;
					this.isInFavorite = null;
					this.idUserFavorite = null;
					this.hasPromo = null;
					this.isPremium = null;
					this.coordinateWsVoList = null;
				}
			} else {
				try {
					// The exception is thrown only so its stack trace is printed. The catch then
					// leaves the same -1/null state as a parse failure.
					throw new Exception("ERROR AL RECUPERAR DATOS de BUSQUEDAS ResultadoBusquedaDatosServidor.java linea 98");
				} catch (Exception e2) {
					e2.printStackTrace();
					this.idCode = -1;
					this.code = null;
					this.codeType = null;
					this.userLogoUrl = null;
					this.name = null;
					this.surName = null;
					this.description = null;
					this.company = null;
					this.companyLogoUrl = null;
					this.companyType = null;
					this.companyRole = null;
					this.isInFavorite = null;
					this.idUserFavorite = null;
					this.hasPromo = null;
					this.isPremium = null;
					this.coordinateWsVoList = null;
				}
			}
		}

		/**
		 * Unboxes idCode, so it needs a non-null value; every constructor path here sets one.
		 */
		public int getIdCode() {
			return idCode;
		}

		public void setIdCode(int idCode) {
			this.idCode = idCode;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getCodeType() {
			return codeType;
		}

		public void setCodeType(String codeType) {
			this.codeType = codeType;
		}

		public String getUserLogoUrl() {
			return userLogoUrl;
		}

		public void setUserLogoUrl(String userLogoUrl) {
			this.userLogoUrl = userLogoUrl;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSurName() {
			return surName;
		}

		public void setSurName(String surName) {
			this.surName = surName;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getCompanyLogoUrl() {
			return companyLogoUrl;
		}

		public void setCompanyLogoUrl(String companyLogoUrl) {
			this.companyLogoUrl = companyLogoUrl;
		}

		public String getCompanyType() {
			return companyType;
		}

		public void setCompanyType(String companyType) {
			this.companyType = companyType;
		}

		public String getCompanyRole() {
			return companyRole;
		}

		public void setCompanyRole(String companyRole) {
			this.companyRole = companyRole;
		}

		public Boolean getIsInFavorite() {
			return isInFavorite;
		}

		public void setIsInFavorite(Boolean isInFavorite) {
			this.isInFavorite = isInFavorite;
		}

		public Long getIdUserFavorite() {
			return idUserFavorite;
		}

		public void setIdUserFavorite(Long idUserFavorite) {
			this.idUserFavorite = idUserFavorite;
		}

		/**
		 * Overload of setIdCode(int) that takes a boxed value.
		 */
		public void setIdCode(Integer idCode) {
			this.idCode = idCode;
		}

		/**
		 * May return null after a parse failure, not only true or false.
		 */
		public Boolean getIsPremium() {
			return isPremium;
		}

		public void setIsPremium(Boolean isPremium) {
			this.isPremium = isPremium;
		}

		public Boolean getHasPromo() {
			return hasPromo;
		}

		public void setHasPromo(Boolean hasPromo) {
			this.hasPromo = hasPromo;
		}

		public List<CoordinateWsVo> getCoordinateWsVoList() {
			return coordinateWsVoList;
		}

		public void setCoordinateWsVoList(List<CoordinateWsVo> coordinateWsVoList) {
			this.coordinateWsVoList = coordinateWsVoList;
		}

		public String toString() {
			// Shows only the coordinate list's size, or null when there is no list.
			String response = "codeSearchWsVo = { idCode= " + idCode + " ; code= " + code + " ; codeType= " + codeType + " ; userLogoUrl= " + userLogoUrl + " ; name= " + name + " ; surName= " + surName
					+ " ; description= " + description + " ; company= " + company + " ; companyLogoUrl= " + companyLogoUrl + " ; companyType= " + companyType + " ; companyRole= " + companyRole
					+ " ; isInFavorite= " + isInFavorite + " ; idUserFavorite= " + idUserFavorite + "\n hasPromo = " + hasPromo + "\n isPremium = " + isPremium + "\n coordinateWsVoList = "
					+ (coordinateWsVoList != null ? "(size=" + coordinateWsVoList.size() + ")" : null) + " }";
			return response;
		}

	}// fin de class CodeSearchWsVo
}// fin de class MisTarjetasListadoDatosServidor
