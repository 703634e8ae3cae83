package unnamed;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;

import org.w3c.dom.Node;

/**
 * Отправка результата выполнения предыдущей команды (kmscommand) и получение следующей команды (kmscommand)
 * @see HasCommand
 * @see Command
 */
public final class PutResultRequest extends SoapRequest implements HasCommand {
	/**
	 * Starts as an empty Command, which is kept when the response has no oNextCommand element.
	 */
	private Command nextCommand = new Command();
	
	public PutResultRequest() {
		super("aklwngt:PutResult", "aklwngt:PutResultResponse");
	}

	/**
	 * Возвращает следующую команду
	 * @see Command
	 */
	@Override
	public final Command getCommand() {
		return nextCommand;
	}
	
	/**
	 * Получение следующей команды
	 * @see Command 
	 */
	@Override
	protected final void processResult(Node node) throws CommandProcessException {
		// Other children are ignored. SoapRequest consumes oError before this is called.
		if ("oNextCommand".equals(node.getNodeName())) {
            this.nextCommand = Command.parse(node);
        }
	}
	
    @Override
	public final String toString() {
        return "PutResultResponse{mNextCommand=" + nextCommand + ", error=" + error + '}';
    }


}
