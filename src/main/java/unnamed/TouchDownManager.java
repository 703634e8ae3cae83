package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrarex.components.utils.PackageUtils;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;
import com.evvania.mdm.touchdown.TouchDownService;

import java.io.StringWriter;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Реализация интерфейса {@link TouchDownClient} для
 * взаимодействия с TouchDown сервисом. <br>
 * Регистрируется в {@link com.evvania.mdm.touchdown.TouchDownService} для обработки
 * запросов от TouchDown.
 * <p>
 * Процесс использования:
 * <ol>
 * <li>Запускаем менеджер методом {@link #start(TouchDownCallback)} или
 * {@link #startForced(TouchDownWipeCallback)}</li>
 * <li>KES отправляет TouchDown запрос на регистрацию</li>
 * <li>TouchDown отвечает вызовом {@link #doRegister(AgentRequest)}, после чего
 * KES отправляет команду настройки или очистки</li>
 * <li>Результат приходит в onSuccess() или onFailure()</li>
 * </ol>
 * </p>
 */
public final class TouchDownManager implements TouchDownClient {

    /* Возможные пакеты TouchDown */
    private static final String[] TOUCHDOWN_PACKAGES = new String[] {
            "com.nitrodesk.droid20.nitroid", //$NON-NLS-1$
            "com.nitrodesk.nd3lm.nitroid", //$NON-NLS-1$
            "com.nitrodesk.mi.nitroid", //$NON-NLS-1$
            "com.nitrodesk.honey.nitroid" //$NON-NLS-1$
    };

    /** Объект, получающий сообщения об успехе и ошибке */
    private TouchDownResultCallback callback;

    /** Уникальное id запроса */
    private String correlationId;

    /** Нужна ли будет очистка информации TouchDown */
    private boolean wipeRequested;


    /**
     * Приватный конструктор, сохраняющий коллбэк и задающий id для запроса.
     * 
     * @param callback - коллбэк для результата
     */
    private TouchDownManager(TouchDownResultCallback callback) {
        this.callback = callback;
        // The id is the creation time in milliseconds as a decimal string. configComplete()
        // reports success only for this exact string, so two managers made in the same millisecond
        // share an id.
        correlationId = String.valueOf(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Запускает настройку TouchDown. Если параметры сервера не заданы,
     * настройки TouchDown очищаются.
     * 
     * @param callback - обработчик успеха или ошибки
     */
    public static void start(TouchDownCallback callback) {
        TouchDownManager manager = new TouchDownManager(callback);

        // The manager is handed to the service before binding, because the agent's doRegister
        // callback is routed through it.
        TouchDownService.setServiceInstance(manager);
        manager.register();
    }

    /**
     * {@link #start(TouchDownCallback)} с принудительной очисткой настроек
     * TouchDown, независимо от настроек сервера.
     * 
     * @param callback - обработчик успеха или ошибки
     */
    public static void startForced(TouchDownWipeCallback callback) {
        TouchDownManager manager = new TouchDownManager(callback);

        /* Всегда очищаем информацию */
        manager.wipeRequested = true;

        // Same order as start(). The wipe flag must be set before register(), since
        // isNotConfigured() reads it later in the exchange.
        TouchDownService.setServiceInstance(manager);
        manager.register();
    }

    /**
     * Пытаемся найти TouchDown пакет и если нашли, запускаем регистрацию.
     */
    private void register() {
        AgentRequest request = new AgentRequest();

        /* Ищем пакет TouchDown (если нет -> ошибка) */
        request.agentPackageName = TouchDownManager.findTouchDownPackage();
        // Without an installed agent package nothing is bound, and only onFailure is called.
        if (request.agentPackageName == null) {
            callback.onFailure("TouchDown package not found on device"); //$NON-NLS-1$
            return;
        }

        /* Имя класса Agent сервиса TouchDown */
        request.agentServiceClassName = "com.mdm.android.aidl.MDMAgentService";

        /* Имя пакета нашего приложения (Client) */
        request.clientPackageName = KMSApplication.appContext.getPackageName();

        /* Имя класса сервиса KES для взаимодействия с TouchDown */
        request.clientServiceClassName = TouchDownService.class.getName();

        // 0 marks the first request. The agent's doRegister call with isResponse 0 makes this side
        // answer with 1.
        request.isResponse = 0;

        request.clientName = "KASPERSKY";

        bindAgent(request);
    }

    /**
     * Поиск установленного пакета TouchDown на устройстве.
     * 
     * @return пакет TouchDown либо null если нет.
     */
    public static String findTouchDownPackage() {
        // Packages are tried in array order, and the first installed one wins.
        for (String agentPackageName : TOUCHDOWN_PACKAGES) {
            if (PackageUtils.isAppInstalled(
                    KMSApplication.appContext, agentPackageName)) {
                return agentPackageName;
            }
        }

        return null;
    }

    /**
     * Подключение к Agent службе.
     * 
     * @param request - запрос из register.
     */
    private void bindAgent(AgentRequest request) {
        Intent in = new Intent("KASPERSKY");
        // The package is looked up again here instead of being taken from the request.
        in.setClassName(findTouchDownPackage(),
                "com.mdm.android.aidl.MDMAgentService");

        RegisterTask task = new RegisterTask(request);
        AgentServiceConnection connection =
                new AgentServiceConnection(
                        KMSApplication.appContext, task);

        // On a successful bind the flow continues in AgentServiceConnection. Only a refused bind
        // is reported here.
        if (!KMSApplication.appContext.bindService(in, connection,
                Context.BIND_AUTO_CREATE)) {
            callback.onFailure("Unable to bind to TouchDown Agent service");
        }
    }

    /**
     * Вытирать информацию TouchDown или нет.
     * <dl>
     * <dt>true</dt>
     * <dd>если запрошена очистка или настройки сервера не заданы, значит
     * настройки стоит вытереть из TouchDown</dd>
     * <dt>false</dt>
     * <dd>если настройки сервера заданы, значит их стоит записать в TouchDown</dd>
     * </dl>
     * 
     * @return да или нет
     */
    private boolean isNotConfigured() {
        // A forced wipe takes precedence over any server settings.
        if (wipeRequested) {
            /* Запрошено вытирание настроек, делаем это */
            return true;
        }

        ServerSettings settings = (ServerSettings)
                Settings2.instance.getSection(16);
        // Wipe only when values 0 and 1 are both empty. If either one is set, the settings are
        // configured instead.
        synchronized (ServerSettings.class) {
            /* Вытираем, если настройки не заданы */
            return TextUtils.isEmpty((String) settings.getValue(0))
                    && TextUtils.isEmpty((String) settings.getValue(1));
        }
    }

    /**
     * Строит XML-команду очистки настроек TouchDown.
     * 
     * @return команда или null при ошибке
     */
    private String buildWipeCommand() {
        // Produces AgentCommands > Command type="wipe" > Wipe. Returns null if the parser cannot
        // be set up.
        try {
            /* Строим XML-документ */
            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            /* Создаём XML-документ, и формируем его структуру */
            Document doc = builder.newDocument();

            /* - AgentCommands */
            Element root = doc.createElement("AgentCommands"); //$NON-NLS-1$
            doc.appendChild(root);

            /* -- Command */
            Element command = doc.createElement("Command"); //$NON-NLS-1$
            command.setAttribute("type", "wipe"); //$NON-NLS-1$ //$NON-NLS-2$
            root.appendChild(command);

            /* - Wipe */
            Element configure = doc.createElement("Wipe"); //$NON-NLS-1$
            command.appendChild(configure);

            /* Возвращает XML-документ, приведённый к строке */
            return documentToString(doc);

        } catch (ParserConfigurationException e) {
            KMSLog.logExceptionWithMessage(e, "Cannon make TouchDown wipe command");
        }

        return null;
    }

    /**
     * Builds AgentCommands > Command type="configure" > Configure from the server settings.
     * Returns null if the XML cannot be built.
     */
    private String buildConfigureCommand() {

        /* Настройки подключения к серверу */
        String domain, server;

        /* Разрешать ли любой сертификат сервера */
        boolean providedServerCert;

        /* Клиентский сертификат и пароль к нему (если есть) */
        String providedClientCertPath, providedClientPassword;

        ServerSettings settings =
                (ServerSettings)
                        Settings2.instance
                                .getSection(16);
        // All five values are read under one class lock, so the command is built from a single
        // snapshot.
        synchronized (ServerSettings.class) {
            domain = (String) settings.getValue(0);
            server = (String) settings.getValue(1);
            providedServerCert = (Boolean) settings.getValue(2);
            providedClientCertPath = (String) settings.getValue(3);
            providedClientPassword = (String) settings.getValue(4);
        }

        try {
            /* Строим XML-документ */
            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            /* Создаём XML-документ, и формируем его структуру */
            Document doc = builder.newDocument();

            /* - AgentCommands */
            Element root = doc.createElement("AgentCommands"); //$NON-NLS-1$
            doc.appendChild(root);

            /* -- Command */
            Element command = doc.createElement("Command"); //$NON-NLS-1$
            command.setAttribute("type", "configure"); //$NON-NLS-1$ //$NON-NLS-2$
            root.appendChild(command);

            /* -- Configure */
            Element configure = doc.createElement("Configure"); //$NON-NLS-1$
            // This id lets configComplete() match the agent's answer to this command.
            configure.setAttribute("correlationid", correlationId);
            configure.setAttribute("autostart", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            configure.setAttribute("domain", domain); //$NON-NLS-1$
            configure.setAttribute("server", server); //$NON-NLS-1$
            configure.setAttribute("allowanyservercert", //$NON-NLS-1$
                    providedServerCert ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$

            // certpassword is added only when non-empty, and the ClientCert child only when the
            // path is non-empty. Otherwise both are left out.
            if (!TextUtils.isEmpty(providedClientPassword)) {
                configure.setAttribute("certpassword", //$NON-NLS-1$
                        providedClientPassword);
            }

            command.appendChild(configure);

            /* --- ClientCert */
            if (!TextUtils.isEmpty(providedClientCertPath)) {
                Element clientCert = doc.createElement("ClientCert"); //$NON-NLS-1$
                clientCert.setTextContent(providedClientCertPath);
                configure.appendChild(clientCert);
            }

            /* Возвращает XML-документ, приведённый к строке */
            return documentToString(doc);

        } catch (ParserConfigurationException e) {
            KMSLog.logExceptionWithMessage(e, "Cannon make TouchDown configure command");
        }

        return null;
    }

    /**
     * Преобразование xml документа в строку.
     * 
     * @param doc - документ
     * @return строка в xml формате
     */
    private static String documentToString(Document doc) {
        // Stays null when the transform fails. Callers then report that the command could not be
        // made.
        String result = null;

        StringWriter writer = new StringWriter();
        StreamResult streamResult = new StreamResult(writer);
        TransformerFactory tf = TransformerFactory.newInstance();

        try {
            Transformer transformer = tf.newTransformer();
            // A default Transformer copies the DOM unchanged into the writer.
            transformer.transform(new DOMSource(doc), streamResult);
            result = writer.toString();
        } catch (TransformerException e) {
            KMSLog.logExceptionWithMessage(e, "Cannon transform XML document to string");
        }

        return result;
    }

    /**
     * {@inheritDoc} Зависит от объекта {@link #callback}.
     */
    @Override
    public final AgentResponse doRegister(AgentRequest request) {

        // A request naming another client package is refused with code 1 and starts nothing.
        if (!request.clientPackageName.equals(KMSApplication.appContext.getPackageName())) {
            return new AgentResponse(1, ""); //$NON-NLS-1$
        }

        // Registration takes two steps. isResponse 0 is answered by re-sending the same request as
        // a reply with isResponse 1, and any other value means registration is done.
        if (request.isResponse == 0) {
            /* Отправляем TouchDown ответ на запрос регистрации */
            request.isResponse = 1;
            request.clientName = "KASPERSKY";
            bindAgent(request);

        } else {
            /* Регистрация завершена: отправляем команду очистки или настройки */
            boolean wipeNotConfigured = isNotConfigured();

            String command;
            // Wipe success is reported right after binding. Configure success waits for
            // configComplete() with the matching id.
            if (wipeNotConfigured) {
                // A null command is reported below, and nothing is bound.
                command = buildWipeCommand();
            } else {
                command = buildConfigureCommand();
            }

            /* Выполнение команды TouchDown */
            if (command == null) {
                callback.onFailure("Unable to make TouchDown command"); //$NON-NLS-1$

            } else {
                Intent in = new Intent("KASPERSKY");
                in.setClassName(TouchDownManager.findTouchDownPackage(),
                        "com.mdm.android.aidl.MDMAgentService");

                CommandTask task = new CommandTask(command);
                AgentServiceConnection connection =
                        new AgentServiceConnection(
                                KMSApplication.appContext, task);

                if (!KMSApplication.appContext.bindService(in, connection,
                        Context.BIND_AUTO_CREATE)) {
                    callback.onFailure("Unable to bind to TouchDown Agent service");
                } else if (wipeNotConfigured) {
                    /* Если информация вытёрта, то считаем, что это успех. */
                    callback.onSuccess();
                }
            }
        }

        // Code 0 is returned in every branch past the package check, even when a command could not
        // be built or bound.
        return new AgentResponse(0, ""); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc} Зависит от объекта {@link #callback}.
     */
    @Override
    public final AgentResponse configComplete(String correlationId) {

        // A null id counts as failure. An id from another manager is answered with code 0 and
        // otherwise ignored.
        if (correlationId == null) {
            callback.onFailure("TouchDown configuration failed"); //$NON-NLS-1$

        } else if (correlationId.equals(this.correlationId)) {
            callback.onSuccess();
        }
        return new AgentResponse(0, "");
    }
}
