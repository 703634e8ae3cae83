package unnamed;

/**
 * Методы KES, вызываемые службой TouchDown.
 */
public interface TouchDownClient {

    /**
     * Обработка запроса на регистрацию от TouchDown. Вызывается из
     * {@link com.evvania.mdm.touchdown.TouchDownService}.
     * 
     * @param request - запрос на регистрацию
     * @return ответ
     */
    public AgentResponse doRegister(AgentRequest request);

    /**
     * Завершение настройки TouchDown.
     * 
     * @param correlationId - id запроса настройки
     * @return ответ
     */
    public AgentResponse configComplete(String correlationId);

}
