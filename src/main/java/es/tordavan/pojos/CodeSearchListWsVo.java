/*
 * Carries the result of a search: a count of records found and a list of CodeSearchWsVo entries.
 * The count is stored on its own, and nothing here keeps it equal to the list size.
 */
package es.tordavan.pojos;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Clase POJO para recoger los datos de las búsquedas.
 * 
 */

public class CodeSearchListWsVo {

	// Constantes y variables de la clase.
	private Integer numberOfRecordsFound;
	private List<CodeSearchWsVo> codeSearchWsVoList;

    public CodeSearchListWsVo() {
		super();

		this.numberOfRecordsFound = null;
		// The no-argument form starts with an empty list, so the getter returns a list rather than
		// null until a setter or the other constructor supplies a different one.
		this.codeSearchWsVoList = new ArrayList<CodeSearchWsVo>();
	}

    public CodeSearchListWsVo(Integer numberOfRecordsFound, List<CodeSearchWsVo> codeSearchWsVoList) {
		super();

		this.numberOfRecordsFound = numberOfRecordsFound;
		// Keeps the given list reference itself, which may be null, so later changes to that list
		// are seen here.
		this.codeSearchWsVoList = codeSearchWsVoList;
    }

	public Integer getNumberOfRecordsFound() {
		return numberOfRecordsFound;
	}
	public void setNumberOfRecordsFound(Integer numberOfRecordsFound) {
		this.numberOfRecordsFound = numberOfRecordsFound;
	}

	public List<CodeSearchWsVo> getCodeSearchWsVoList() {
		return codeSearchWsVoList;
	}
	public void setCodeSearchWsVoList(List<CodeSearchWsVo> codeSearchWsVoList) {
		this.codeSearchWsVoList = codeSearchWsVoList;
	}

	@Override
    public String toString() {
		String datosCodeSearchList = "\n\n****** CodeSearchListWsVo ************************"
				+ "\n numberOfRecordsFound = " + this.numberOfRecordsFound
				+ "\n codeSearchWsVoList = " + (this.codeSearchWsVoList != null ? "(size=" + this.codeSearchWsVoList.size() + ")" : null)
				+ "\n**************************************************";
		return datosCodeSearchList;
	}
}
