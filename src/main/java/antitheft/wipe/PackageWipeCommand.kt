/*
 * An event of type WipeAppData that passes guid to its base and keeps one package name.
 */
package antitheft.wipe

import app.antitheft.AntiTheftEvent
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType

class PackageWipeCommand(guid: String, val packageName: String): AntiTheftEvent(AntiThiefCommandType.WipeAppData, guid)
