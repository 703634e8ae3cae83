package com.evvania.libadminkit.cmdprocess

import app.command.CommandContext

import base.ConditionBase

import app.commands.HasNextCommand
import app.commands.ParamError
import app.commands.ResponseStubTwo
import app.commands.SessionBeginRequest
import app.commands.IpAddressCommand
import unnamed.ErrorHolder
import app.commands.ParamCommand
import app.commands.AppStateCommand
import app.commands.CustomCommandIdsCommand
import app.commands.CustomCommandsCommand
import app.commands.GcmCommand

import com.evvania.libadminkit.LibAdminKit
import com.evvania.libadminkit.BinarySerializer
import com.evvania.libadminkit.proxy.CustomCommandStatus
import com.evvania.libadminkit.proxy.ServerConnectionException

import java.io.IOException
import java.io.Serializable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Vector
import java.util.concurrent.ExecutionException

import app.core3.ApplicationComponent

import app.commands.CommandWrapper

import app.tls.ConnectionHolder

import encoding.HashEncoder

import app.util5.CommonUtils

import codec.Base64Codec
import codec.Base64Processor

import com.dorrarex.location.LocationFix

import com.evvania.App as Injector

import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.reports.EventHeaderIterator

import location.history.LocationHistoryPreferences

import app.di.ComponentHolder

/**
 * The second argument selects the branch in process and afterProcess: 0 builds app state, 1
 * reports custom command statuses, 2 reports environment state, 3 stores custom commands, 4
 * registers the sender id, and any other value sends events.
 */
class StateAndEventsCmdProcessor(s: SessionBeginRequest, i: Int) : ConditionBase(s, 8) {
    @JvmField
    val commandType: Int
    @JvmField
    var payload: Any? = null
    /**
     * This constructor always selects branch 2, which reads payload as a HashEncoder.
     */
    constructor(s: SessionBeginRequest, base64HashConverter: HashEncoder) : this(s, 2) {
        payload = base64HashConverter
    }

    /**
     * This constructor always selects branch 0, whose buildAppState reads payload as a
     * Base64Codec.
     */
    constructor(s: SessionBeginRequest, base64Processor: Base64Processor) : this(s, 0) {
        payload = base64Processor
    }

    init {
        commandType = i
    }

    @Throws(CommandProcessException::class)
    override fun process(): CommandContext? {
        when (commandType) {
            0 -> {
                run {
                    val cmdContext = CommandContext(2, false)
                    cmdContext.type = 6
                    try {
                        cmdContext.data = buildAppState()
                    } catch (e: IOException) {
                        throw CommandProcessException("Failed to read app state", e)
                    }
                    return cmdContext
                }
            }

            1 -> {
                val sharedState = (session as SessionBeginRequest).client
                val serverConnection = sharedState.first as ConnectionHolder
                val statuses1 = serverConnection.storage.getCustomCommandStatuses()
                val commandContext: CommandContext
                // With no stored statuses, the request payload is returned as received, and its
                // statuses list keeps its contents.
                if (statuses1 == null || statuses1.isEmpty()) {
                    commandContext = CommandContext(2, false)
                    commandContext.type = 12
                    commandContext.data = payload as CustomCommandIdsCommand
                    return commandContext
                }
                commandContext = CommandContext(2, false)
                commandContext.type = 12
                // The statuses list is rebuilt in the order of the requested ids. Ids with no
                // stored status are skipped, so the list can be shorter than ids.
                val commandIds = (payload as CustomCommandIdsCommand).ids
                val idList: List<String> = commandIds.map { it as String }
                val statusList: MutableCollection<CustomCommandStatus> = ArrayList()
                for (id in idList) {
                    val value: CustomCommandStatus? = statuses1[id]
                    if (value != null) statusList.add(value)
                }
                val customCommandStatuses = (payload as CustomCommandIdsCommand).statuses
                // Clearing first means statuses from the incoming payload never reach the reply.
                customCommandStatuses.clear()
                customCommandStatuses.addAll(statusList)
                commandContext.data = payload as CustomCommandIdsCommand
                return commandContext
            }

            2 -> {
                run {
                    val connection = (session as SessionBeginRequest).client
                    val connectionHolder = connection.first as ConnectionHolder
                    val environmentState = connectionHolder.storage.getEnvironmentState()
                    val cmdContext = CommandContext(2, false)
                    cmdContext.type = 15
                    val param = IpAddressCommand(environmentState.ipAddress)
                    // The reply pairs the current IP address with a hash of the whole environment
                    // state.
                    val environmentStateInfoHash =
                        BinarySerializer.computeHash(
                            0,
                            environmentState.serializeForHash()
                        )
                    val stringHash = (payload as HashEncoder).encode(
                        environmentStateInfoHash
                    )
                    cmdContext.data = ParamCommand(param, stringHash)
                    return cmdContext
                }
            }

            3 -> {
                run {
                    val cmdContext = CommandContext(2, false)
                    cmdContext.type = 11
                    val commandsToRun = (payload as CustomCommandsCommand).commands
                    val commandList = ArrayList(commandsToRun)
                    val connect = (session as SessionBeginRequest).client.first as ConnectionHolder
                    // The commands are added and persisted before the reply is built. The reply
                    // goes out with an empty statuses list.
                    connect.addCustomCommands(commandList)
                    connect.save()
                    val statuses = (payload as CustomCommandsCommand).statuses
                    statuses.clear()
                    cmdContext.data = payload as CustomCommandsCommand
                    return cmdContext
                }
            }

            4 -> {
                val sharedState = (session as SessionBeginRequest).client
                val gcmSetRegIdCommand = payload as GcmCommand
                val senderId = gcmSetRegIdCommand.senderId
                val serverConnection = sharedState.first as ConnectionHolder
                // The sender id must be set before registering, and regId is read from storage
                // only after registerGcm has run.
                serverConnection.setGcmSenderId(senderId)
                serverConnection.registerGcm()
                gcmSetRegIdCommand.regId = serverConnection.storage.getGcmRegId()
                val commandContext = CommandContext(2, false)
                commandContext.type = 13
                commandContext.data = gcmSetRegIdCommand
                return commandContext
            }

            else -> {
                val state = ((session as SessionBeginRequest).client.first as ConnectionHolder).storage
                // Events are sent only when an event source exists. Both paths return null, so
                // this branch never produces a reply context.
                if (state.getEventSource() != null) {
                    try {
                        sendEvents()
                    } catch (e: ServerConnectionException) {
                        throw CommandProcessException("Failed to send events: connection error", e)
                    } catch (e: InterruptedException) {
                        throw CommandProcessException("Failed to send events: interrupted", e)
                    }
                    return null
                }
                return null
            }
        }
    }

    @Throws(CommandProcessException::class)
    override fun afterProcess(result: CommandContext?): HasNextCommand {
        return when (commandType) {
            1 -> {
                // Stored statuses are removed from commandStatusStore only for ids that had one,
                // after the reply was built in process.
                val idParamCommand = super.afterProcess(result)
                val statuses = ((session as SessionBeginRequest).client.first as ConnectionHolder).storage.getCustomCommandStatuses()
                val inpIds = payload as CustomCommandIdsCommand
                val idList: List<String> = inpIds.ids.map { it as String }
                for (id in idList) {
                    val value: CustomCommandStatus? = statuses?.get(id)
                    if (value != null) {
                        LibAdminKit.instance.commandStatusStore.remove(id)
                    }
                }
                idParamCommand
            }

            5 -> {
                CommandWrapper(CommandContext(2, false).apply {
                    data = null
                    type = 0
                })
            }
            else -> super.afterProcess(result)
        }
    }

    fun buildAppState(): AppStateCommand {
        val appStateCommand = AppStateCommand()
        // All four date fields start as empty strings before the stored values are formatted into
        // them.
        appStateCommand.lastFullScan = ""
        appStateCommand.lastUpdateTime = ""
        appStateCommand.basesDate = ""
        appStateCommand.basesInstallDate = ""
        val connection = (session as SessionBeginRequest).client
        val connectionHolder = connection.first as ConnectionHolder
        val state = connectionHolder.storage.getAppState()
        appStateCommand.appState = state.appState
        appStateCommand.rtpState = state.rtpState
        appStateCommand.basesDate = formatDate(state.basesDate)
        appStateCommand.basesInstallDate = formatDate(state.basesInstallDate)
        appStateCommand.lastFullScan = formatDate(state.lastFullScan)
        appStateCommand.lastUpdateTime = formatDate(state.lastUpdateTime)
        appStateCommand.basesRecords = state.basesRecords
        appStateCommand.policyComplain = state.policyComplain
        // The hash is taken over the same state whose fields are copied above, then turned into
        // bytes and Base64 encoded.
        val hash = CommonUtils.intToBytesSafe(
            BinarySerializer.computeHash(0, state.serializeForHash())
        )
        appStateCommand.hash = (payload as Base64Codec).encodeToString(
            hash,
            2
        )
        return appStateCommand
    }

    @Throws(InterruptedException::class)
    fun sendEvents() {
        val connection = (session as SessionBeginRequest).client
        val connectionHolder = connection.first as ConnectionHolder
        val state = connectionHolder.storage
        // Without an event source, nothing is read or cleared, including the location history.
        val iterator = state.getEventSource() ?: return
        val component: ApplicationComponent = ComponentHolder.instance.getComponent()
        val queue =
            component.reportEventQueueProvider.get() as ReportEventQueue
        val context = component.contextModule.context
        val locationPreferences = LocationHistoryPreferences(context)
        val lock = Any()
        val locale = Locale.getDefault()
        val format: DateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", locale)
        val history: ArrayList<LocationFix>
        // Take the stored location history and clear it
        synchronized(lock) {
            history = locationPreferences.loadHistory()
            // Each stored fix is taken once. The history is empty afterwards, whatever happens to
            // the queued chunks.
            locationPreferences.saveHistory(emptyList())
        }
        val entries = ArrayList<String>(history.size)
        for (fix in history) {
            entries.add(
                buildString {
                    // Each fix becomes one line, for example "05.03.2020 14:07:09; 55.75 37.61\n".
                    append(format.format(fix.time))
                    append("; ")
                    append(fix.latitude)
                    append(" ")
                    append(fix.longitude)
                    append("\n")
                }
            )
        }
        // Pack the entries into chunks shorter than 1000 characters
        val chunks = mutableListOf<String>()
        var index = 0
        var start = 0
        var currentSize = 0
        var currentCount = 0
        while (index < entries.size) {
            val text: String = entries[index]
            val newSize = currentSize + text.length
            // A chunk is closed once adding the next entry would reach 1000 characters. For
            // example, entries of 400, 400 and 300 characters give chunks of 800 and 300.
            if (newSize < 1000) {
                currentSize = newSize
                ++currentCount
            } else {
                val chunk = buildString(currentSize) {
                    for (k in start until currentCount) {
                        append(entries[k])
                    }
                }
                // trim drops the trailing newline of the last entry in the chunk.
                chunks.add(chunk.trim())
                start = index
                currentSize = text.length
                // currentCount works as the exclusive end index into entries, not as a count
                // within the chunk.
                currentCount = index + 1
            }
            ++index
        }
        // This flushes the last open chunk. An empty history adds no chunk.
        if (currentSize != 0) {
            val chunk = buildString(currentSize) {
                for (k in start until currentCount) {
                    append(entries[k])
                }
            }
            chunks.add(chunk.trim())
        }
        for (chunk in chunks) {
            queue.addWithParams(16402, arrayOf(chunk as Serializable))
        }
        try {
            // This waits for the report manager to flush so the chunks just queued can be among
            // the events read below. A failed or interrupted flush is ignored and sending goes on.
            component.getReportManager().flush().get()
        } catch (ignored: ExecutionException) {
        } catch (ignored: InterruptedException) {
        }
        val eventHeaders = iterator as EventHeaderIterator
        eventHeaders.eventIterator =
            Injector.component.getReportManager().getEvents(64, false).iterator()
        // The index is reset before iterating. After each acknowledged request it is stored as the
        // sync index.
        eventHeaders.eventIndex = -1
        var header = eventHeaders.nextHeader() ?: return
        while (true) {
            val vector: MutableCollection<ErrorHolder> =
                Vector()
            var isLast = false
            var i = 0
            // Collect up to 10 reportable events per request
            while (i < 10) {
                var eventId = header.id
                // The range is checked on the original id, before any substitution below.
                val isValidId = eventId in 0..128 || eventId > 16384
                val authorizationState = state.getEventFilter()
                var isAuthorized = authorizationState.eventIds.contains(eventId)
                // Event 112 is reported as 64 when 112 itself is not enabled
                if (!isAuthorized && eventId == 112) {
                    val state1 = state.getEventFilter()
                    eventId = 64
                    isAuthorized = state1.eventIds.contains(eventId)
                }
                // Events that fall outside the id range, are not enabled in the filter, or are
                // already marked as synced are skipped. They do not count toward the 10.
                if (isValidId && isAuthorized && !header.isSync) {
                    val builder = ErrorHolder()
                    builder.event.riseTime = formatDate(Date(header.time))
                    // The tag is the one-based ordinal plus the rise time, for example ordinal 4
                    // gives "5 " followed by the time.
                    builder.name =
                        (header.ordinal + 1).toString() + " " + builder.event.riseTime
                    for (j in builder.event.parameters.indices) {
                        val parameter =
                            eventHeaders.currentEvent.param(eventHeaders.let { k ->
                                k.batchPosition++
                            })
                        if (parameter != null) {
                            builder.event.parameters[j] =
                                BinarySerializer.escape(parameter)
                        } else {
                            builder.event.parameters[j] = ""
                        }
                    }
                    builder.event.severity = header.severity
                    builder.event.productName = "KLMOBILE"
                    builder.event.productVersion = "9.1.0.0"
                    // The event type is looked up by the id after any substitution.
                    builder.event.eventType = (payload as Map<*, *>)[eventId] as String?
                    builder.event.eventTypeDisplayName = BinarySerializer.escape(header.name)
                    builder.event.descr = BinarySerializer.escape(header.description)
                    // Example: event 64 gives locId 1064.
                    builder.event.locid = 1000 + eventId
                    vector.add(builder)
                    i++
                }
                // Moving to the next header before the loop check means the header left over after
                // a full batch is where the next request starts.
                val tmp = eventHeaders.nextHeader()
                if (tmp == null) {
                    isLast = true
                    break
                }
                header = tmp
            }
            // The inner loop only stops early at the end of the events, so an empty batch means
            // nothing is left to send.
            if (vector.isEmpty()) return
            val tempConnection = (session as SessionBeginRequest).client
            val sessionId = (session as SessionBeginRequest).sessionId
            val builder = StringBuilder()
            var itemIndex = 0
            while (itemIndex < vector.size) {
                val item = vector.elementAt(itemIndex)
                val cmdBuilder = StringBuilder()
                cmdBuilder.append("<item><eventId>")
                val eventTag = item.name
                if (eventTag != null) {
                    cmdBuilder.append(eventTag)
                }
                cmdBuilder.append("</eventId>")
                val payload2 = item.event
                if (payload2 != null) {
                    val bodyBuilder = StringBuilder()
                    bodyBuilder.append("<body><severity>")
                    bodyBuilder.append(payload2.severity)
                    bodyBuilder.append("</severity><product-name>")
                    bodyBuilder.append(payload2.productName)
                    bodyBuilder.append("</product-name><product-version>")
                    bodyBuilder.append(payload2.productVersion)
                    bodyBuilder.append("</product-version><event-type>")
                    bodyBuilder.append(payload2.eventType)
                    bodyBuilder.append("</event-type><event-type-display-name>")
                    bodyBuilder.append(payload2.eventTypeDisplayName)
                    bodyBuilder.append("</event-type-display-name><descr>")
                    bodyBuilder.append(payload2.descr)
                    bodyBuilder.append("</descr><locid>")
                    bodyBuilder.append(payload2.locid)
                    bodyBuilder.append("</locid><rise-time>")
                    bodyBuilder.append(payload2.riseTime)
                    bodyBuilder.append("</rise-time><rise-time-ms>0</rise-time-ms>")
                    var j = 0
                    while (j < payload2.parameters.size) {
                        val p = payload2.parameters[j]
                        bodyBuilder.append("<par").append(j + 1).append('>')
                        bodyBuilder.append(
                            p ?: (""))
                        bodyBuilder.append("</par").append(j + 1).append('>')
                        j++
                    }
                    bodyBuilder.append("</body>")
                    cmdBuilder.append(bodyBuilder.toString())
                }
                cmdBuilder.append("</item>")
                builder.append(cmdBuilder.toString())
                itemIndex++
            }
            val callParameters = HashMap<String, String>()
            callParameters["oEventsInfoArray"] = builder.toString()
            val factory = ResponseStubTwo(
                "aklwngt:PutEvents",
                "aklwngt:PutEventsResponse"
            )
            val callParameters2 = tempConnection.sendRequest(
                sessionId,
                callParameters,
                factory
            )
            // A missing response or a non-zero error code stops sending without storing the index,
            // so these events are read again on the next run.
            val ack = callParameters2 as ResponseStubTwo?
                ?: return
            val error = ack.error as ParamError?
            if (error != null && error.code != 0) return
            eventHeaders.adminSettings.edit()
                .setReportsSyncIndex(eventHeaders.eventIndex).commitWithoutEvent()
            if (isLast) {
                break
            }
            // Requests are spaced one second apart.
            Thread.sleep(1000L)
        }
    }
}
