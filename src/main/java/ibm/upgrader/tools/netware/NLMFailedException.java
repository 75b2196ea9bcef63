/*
 * Failure of an NLM run that carries the NLM, so handlers can read its return codes.
 */
package ibm.upgrader.tools.netware;

import ibm.upgrader.tools.CBlewUpException;

public class NLMFailedException extends CBlewUpException
{
	private NLM m_nlm = null;

	public NLMFailedException(NLM nlm)
	{
		m_nlm = nlm;
	}

	public NLM getNLM()
	{
		return m_nlm;
	}
}
