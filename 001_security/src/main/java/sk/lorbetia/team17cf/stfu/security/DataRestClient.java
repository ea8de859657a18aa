/*
 * A Spring controller registered as "exampleRest" that hands a DataObject to an injected
 * DataObjectRestClient. add ignores the client's result and always returns the fixed string "aaa".
 */
package sk.lorbetia.team17cf.stfu.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

import sk.lorbetia.team17cf.stfu.client.impl.DataObjectRestClient;
import sk.lorbetia.team17cf.stfu.api.data.DataObject;

@Controller("exampleRest")
public class DataRestClient {

	/**
	 * Required injection, so the context fails to start without a DataObjectRestClient bean; the
	 * setter can replace it later.
	 */
	@Autowired(required = true)
	private DataObjectRestClient dataObjectRestClient;

	/**
	 * @return the dataObjectRestClient
	 */
	public DataObjectRestClient getDataObjectRestClient() {
		return dataObjectRestClient;
	}

	/**
	 * @param dataObjectRestClient
	 *            the dataObjectRestClient to set
	 */
	public void setDataObjectRestClient(DataObjectRestClient dataObjectRestClient) {
		this.dataObjectRestClient = dataObjectRestClient;
	}

	public String add(DataObject dataObject) {
		dataObjectRestClient.add(dataObject);
		return "aaa";
	}

}
