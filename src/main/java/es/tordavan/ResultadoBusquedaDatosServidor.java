/*
 * Turns a search response from a web service, given as a JSONObject, into a result holder whose
 * entries are split into three lists by code type. The JSON keys, and the code-type values they
 * are compared against, come from string resources, so every parse needs a Context. The outer
 * constructor reads the count, the raw entry array and the error fields. It then builds one
 * CodeSearchWsVo per array element and files it into the personal, professional or company list.
 * Each CodeSearchWsVo parses its own fields and its nested coordinate list, and parse failures are
 * printed and replaced by sentinel values (-1 or null) instead of being thrown to the caller.
 */
package es.tordavan;

import android.content.Context;

import es.tordavan.pojos.CoordinateWsVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultadoBusquedaDatosServidor {
	/**
	 * One search hit. As a non-static inner class, each instance holds a reference to an enclosing
	 * ResultadoBusquedaDatosServidor; the outer JSON constructor creates it and supplies that
	 * instance implicitly.
	 */
	class CodeSearchWsVo
	{
		/**
		 * -1 when the key is missing, JSON null, or the entry could not be parsed.
		 */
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
		
		/**
		 * Boolean objects, so three states exist: false when the key is absent or JSON null, the
		 * value from the data otherwise, and null only after a parse failure. hasPromo and
		 * isPremium follow the same rule.
		 */
		private Boolean isInFavorite;
		private Long idUserFavorite;
		
		private Boolean hasPromo;
		private Boolean isPremium;
		
		/**
		 * Null unless the entry carries a readable coordinate array; see the JSON constructor.
		 */
		private List<CoordinateWsVo> coordinateWsVoList;


		/**
		 * Builds a hit from ready values; the coordinate list reference is stored as given.
		 */
		public CodeSearchWsVo(int idCode, String code, String codeType,
				String userLogoUrl, String name, String surName,
				String description, String company,
				String companyLogoUrl, String companyType, String companyRole, Boolean isInFavorite, Long idUserFavorite, Boolean hasPromo, Boolean isPremium, List<CoordinateWsVo> coordinateWsVoList)
		{
			super();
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
		 * Each field is tested with isNull first, because org.json's isNull is true both for a
		 * missing key and for JSON null, so either case yields a default instead of an exception.
		 */
		public CodeSearchWsVo(JSONObject datosJSON, Context context) 
		{
			if(datosJSON != null && datosJSON.length() > 0)
			{
				try 
				{
					// idCode falls back to -1, and code, codeType and the two logo URLs fall back
					// to null. Name, surname, description, company, company type and role fall
					// back to an empty string, so on the normal path those texts are never null.
					this.idCode = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIdCode)) ? -1 
							: datosJSON.getInt(context.getString(R.string.textWSCodeSearchWsVoFieldIdCode));
					this.code = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCode)) ? null
							: datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldCode));
					this.codeType = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCodeType)) ? null
							: datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldCodeType));
					this.userLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldUserLogoUrl)) ? null
							: datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldUserLogoUrl));
					this.name = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldName)) ? "" : datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldName));
					this.surName = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldSurName)) ? "" : datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldSurName));
					this.description = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldDescription)) ? "" : datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldDescription));
					this.company = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompany)) ? "" : datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldCompany));
					this.companyLogoUrl = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyLogoUrl)) ? null
							: datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldCompanyLogoUrl));
					this.companyType = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyType)) ? "" : datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldCompanyType));
					this.companyRole = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldCompanyRole)) ? "" : datosJSON.getString(
									context.getString(R.string.textWSCodeSearchWsVoFieldCompanyRole));
					
					// The flags default to false and idUserFavorite to null when absent.
					this.isInFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIsInFavorite)) ? false : datosJSON.getBoolean(context.getString(R.string.textWSCodeSearchWsVoFieldIsInFavorite));
					this.idUserFavorite = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIdUserFavorite)) ? null : datosJSON.getLong(context.getString(R.string.textWSCodeSearchWsVoFieldIdUserFavorite));
					
					this.hasPromo = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldHasPromo)) ? false : datosJSON.getBoolean(context.getString(R.string.textWSCodeSearchWsVoFieldHasPromo));
					this.isPremium = datosJSON.isNull(context.getString(R.string.textWSCodeSearchWsVoFieldIsPremium)) ? false :
						datosJSON.getBoolean(context.getString(R.string.textWSCodeSearchWsVoFieldIsPremium));
					
					// Cleared here because the array is read in a separate try below: a bad scalar
					// field does not stop the coordinates being read, and a missing coordinate
					// array does not discard the scalar fields.
					this.coordinateWsVoList = null;
					
				} catch (JSONException e) 
				{
					// A JSONException here comes from a value of the wrong type, for example a
					// non-numeric idCode string given to getInt. Every field is then reset to
					// null, including the text fields that otherwise default to "", and idCode is
					// reset to -1.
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
				//obtenemos el VO
				JSONArray coordinateWsVoListJSONArray = null;
				try
				{
					// getJSONArray throws when the key is absent or is not an array; the catch
					// turns that into a null list, so getCoordinateWsVoList returns null rather
					// than an empty list.
					coordinateWsVoListJSONArray = datosJSON.getJSONArray(context.getString(R.string.textWSCodeSearchWsVoFieldCoordinateWsVoList));
				}catch(JSONException e)
				{
					e.printStackTrace();
					coordinateWsVoListJSONArray = null;
				}
				if(coordinateWsVoListJSONArray != null)
				{
					// A present but empty array gives an empty, non-null list.
					this.coordinateWsVoList = new ArrayList<CoordinateWsVo>();
					for(int i = 0; i < coordinateWsVoListJSONArray.length();i++)
					{
						try
						{
							JSONObject coordinateWsVoListJSONObject = coordinateWsVoListJSONArray.getJSONObject(i);
							if(coordinateWsVoListJSONObject != null)
							{
								// Each element is parsed by CoordinateWsVo with the same Context.
								CoordinateWsVo coordinateWsVo = new CoordinateWsVo(coordinateWsVoListJSONObject, context);
								this.coordinateWsVoList.add(coordinateWsVo);
							}
						} catch (JSONException e) 
						{
							e.printStackTrace();
							this.coordinateWsVoList = null;
						}
					}
				}
			}else
			{
				try
				{
					// Reached for null or empty input. The exception is thrown and caught at once
					// only to print a stack trace; the constructor still returns normally, with
					// idCode -1 and every other field null.
					throw new Exception("ERROR AL RECUPERAR DATOS de BUSQUEDAS ResultadoBusquedaDatosServidor.java linea 98");
				}catch(Exception e)
				{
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
			}	
		}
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
		
		public void setIdCode(Integer idCode) {
			this.idCode = idCode;
		}
		public Boolean getIsPremium() {
			return this.isPremium;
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

		@Override
		public String toString() 
		{
			// Prints only the size of the coordinate list, or null when there is none.
			String response= "codeSearchWsVo = { idCode= "+idCode
					+" ; code= "+code
					+" ; codeType= "+codeType
					+" ; userLogoUrl= "+userLogoUrl
					+" ; name= "+name
					+" ; surName= "+surName
					+" ; description= "+description
					+" ; company= "+company
					+" ; companyLogoUrl= "+companyLogoUrl
					+" ; companyType= "+companyType
					+" ; companyRole= "+companyRole
					+" ; isInFavorite= "+isInFavorite
					+" ; idUserFavorite= "+idUserFavorite
					+"\n hasPromo = "+hasPromo
					+"\n isPremium = "+isPremium
					+"\n coordinateWsVoList = " + (coordinateWsVoList != null ? "(size=" + coordinateWsVoList.size() + ")" : null)
					+" }";
			return response;
		}
	}
	
	
	
	/**
	 * The count as reported by the server, or -1 when absent or unreadable. It only gates the
	 * building of the typed lists; the loop itself walks the whole array.
	 */
	private Integer numberOfRecordsFound;
	/**
	 * The raw entries as received. Only the JSON constructor derives the typed lists below from
	 * it.
	 */
	private JSONArray codeSearchWsVoList;
	/**
	 * These three stay null until the JSON constructor finds a positive count and a non-null
	 * array. From then on all three exist, possibly empty.
	 */
	private ArrayList<CodeSearchWsVo> listVoPersonales;
	private ArrayList<CodeSearchWsVo> listVoProfesionales;
	private ArrayList<CodeSearchWsVo> listVoEmpresa;
	/**
	 * -1 from the default constructor or after a parse failure. The JSON constructor sets it to
	 * null when the key is missing or JSON null.
	 */
	private Integer errorCode;
	private String errorMessage;
	
	/**
	 * An empty result, with -1 sentinels for the count and the error code.
	 */
	public ResultadoBusquedaDatosServidor()
	{
		super();
		this.numberOfRecordsFound = -1;
		this.errorMessage = null;
		this.listVoPersonales = null;
		this.listVoProfesionales = null;
		this.listVoEmpresa = null;
		this.codeSearchWsVoList = null;
		this.errorCode = -1;
	}
	
	/**
	 * Stores the raw array without classifying it, so the three typed lists stay null for objects
	 * built this way.
	 */
	public ResultadoBusquedaDatosServidor(int numberOfRecordsFound,
			JSONArray codeSearchWsVoList, int errorCode,
			String errorMessage)
	{
		super();
		this.numberOfRecordsFound = numberOfRecordsFound;
		this.codeSearchWsVoList = codeSearchWsVoList;
		this.listVoPersonales = null;
		this.listVoProfesionales = null;
		this.listVoEmpresa = null;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Parses the top-level fields first and classifies the entries second; the second step relies
	 * on the first having set numberOfRecordsFound and codeSearchWsVoList.
	 */
	public ResultadoBusquedaDatosServidor(JSONObject datosJSON, Context context)
	{
		super();
		if(datosJSON != null && datosJSON.length() > 0)
		{
			try 
			{
				this.numberOfRecordsFound = datosJSON.isNull(context.getString(R.string.textWSSearchTordavanOutputFieldNumberOfRecordsFound)) ? -1
						: datosJSON.getInt(
								context.getString(R.string.textWSSearchTordavanOutputFieldNumberOfRecordsFound));
				this.codeSearchWsVoList = datosJSON.isNull(context.getString(R.string.textWSSearchTordavanOutputFieldCodeSearchWsVoList)) ? null
							: datosJSON.getJSONArray(
									context.getString(R.string.textWSSearchTordavanOutputFieldCodeSearchWsVoList));
				this.listVoPersonales = null;
				this.listVoProfesionales = null;
				this.listVoEmpresa = null;
				this.errorCode = datosJSON.isNull(context.getString(R.string.textWSSearchTordavanOutputFieldErrorCode)) ? null
							: datosJSON.getInt( 
									context.getString(R.string.textWSSearchTordavanOutputFieldErrorCode));
				this.errorMessage = datosJSON.isNull(context.getString(R.string.textWSSearchTordavanOutputFieldErrorMessage)) ? null
							: datosJSON.getString( 
									context.getString(R.string.textWSSearchTordavanOutputFieldErrorMessage));
				
			} catch (JSONException e) 
			{
				// After a failure the count is -1, so the classification block below is skipped
				// and all lists stay null.
				e.printStackTrace();
				this.numberOfRecordsFound = -1;
				this.codeSearchWsVoList = null;
				this.listVoPersonales = null;
				this.listVoProfesionales = null;
				this.listVoEmpresa = null;
				this.errorCode = -1;
				this.errorMessage = null;
			}
			
			
			//obtenemos el VO
			if(this.numberOfRecordsFound > 0 && this.codeSearchWsVoList != null)
			{
				// Example: a count of 3 with an array of five entries still processes all five,
				// while a count of 0 with a non-empty array leaves all three lists null.
				this.listVoPersonales = new ArrayList<ResultadoBusquedaDatosServidor.CodeSearchWsVo>();
				this.listVoProfesionales = new ArrayList<ResultadoBusquedaDatosServidor.CodeSearchWsVo>();
				this.listVoEmpresa = new ArrayList<ResultadoBusquedaDatosServidor.CodeSearchWsVo>();
				for(int i = 0; i < this.codeSearchWsVoList.length();i++)
				{
					try 
					{
						// getJSONObject throws for an element that is not an object. The catch
						// below prints it and moves on to the next element, so one bad element
						// does not stop the rest.
						JSONObject datosVo = this.codeSearchWsVoList.getJSONObject(i);
						if(datosVo != null)
						{
							CodeSearchWsVo codeSearchWsVo = new CodeSearchWsVo(datosVo,context);
							
							// The comparison is case-insensitive and is made on the resource
							// value. A codeType of null, as left by an entry that failed to parse,
							// therefore matches none of the three and falls to the last branch.
							if(codeSearchWsVo != null && 
								context.getString(R.string.textWSSearchTordavanInputValueCodeTypeAddressBook).equalsIgnoreCase(codeSearchWsVo.getCodeType()))
							{
								this.listVoPersonales.add(codeSearchWsVo);
							}else if(codeSearchWsVo != null &&
										context.getString(R.string.textWSSearchTordavanInputValueCodeTypeVCardProfesional).equalsIgnoreCase(codeSearchWsVo.getCodeType()))
							{
								this.listVoProfesionales.add(codeSearchWsVo);
							}else if(codeSearchWsVo != null &&
										context.getString(R.string.textWSSearchTordavanInputValueCodeTypeVCardCompany).equalsIgnoreCase(codeSearchWsVo.getCodeType()))
							{
								this.listVoEmpresa.add(codeSearchWsVo);
							}else
							{
								try
								{
									// Unknown or missing code types are only logged, and the entry
									// is left out of every list.
									throw new Exception("ERROR AL RECUPERAR DATOS de BUSQUEDA  en ResultadoBusquedaDatosServidor.java linea 82");
								} catch(Exception e)
								{
									e.printStackTrace();
								}
							}
							
						}
							
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}else
		{
			try
			{
				// Same throw-and-catch logging as in the inner class, leaving the count and error
				// code at -1 and everything else null.
				throw new Exception("ERROR AL RECUPERAR DATOS de BUSQUEDAS ResultadoBusquedaDatosServidor.java linea 98");
			}catch(Exception e)
			{
				e.printStackTrace();
				this.numberOfRecordsFound = -1;
				this.codeSearchWsVoList = null;
				this.listVoPersonales = null;
				this.listVoProfesionales = null;
				this.listVoEmpresa = null;
				this.errorCode = -1;
				this.errorMessage = null;
			}
		}	
	}


	public int getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}


	public void setNumberOfRecordsFound(int numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}


	/**
	 * Returns the unparsed array, not the classified entries.
	 */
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
	
	

	/**
	 * Returns the list reference itself, so a caller that modifies it changes this result. The
	 * same holds for the other two list getters.
	 */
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



	@Override
	public String toString() 
	{
		// Reports list sizes, printing null for lists that were never built.
		String response = "DatosServidor: { \n"
		 + " numberOfRecordsFound= "+ numberOfRecordsFound
		 + "\n errorCode= "+errorCode 
		 + " ; errorMessage= "+errorMessage
		 + "\n numListVoPersonales= "+(listVoPersonales != null ? listVoPersonales.size() : null)
		 + " ; numListVoProfesionales= "+(listVoProfesionales != null ? listVoProfesionales.size() : null)
		 + " ; numListVoEmpresa= "+(listVoEmpresa != null ? listVoEmpresa.size() : null) + " }";
				
		return response;
	}		
	
}
