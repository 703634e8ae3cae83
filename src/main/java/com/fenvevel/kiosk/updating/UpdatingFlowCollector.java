/*
 * Decides, each time an upstream flow emits, whether the owning updating repository should emit
 * FINISHED or FAILED, based on single-app mode settings read fresh on every call. The kind fixed
 * at construction picks one of two rule sets: kind 0 consults only kioskUpdatingStateHolder, while
 * any other kind first checks package presence through kioskPackageUtils. A launcher mode ordinal
 * other than 0 or 1, or an unmet condition, emits nothing, and the emitted value itself is never
 * read.
 */
package com.fenvevel.kiosk.updating;

import com.fenvevel.kiosk.updating.screen.KioskUpdatingEvent;
import com.evvania.kmsshared.settings.SingleAppModeSectionSettings;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class UpdatingFlowCollector implements FlowCollector {
    public final int kind;
    public final KioskUpdatingEventRepository owner;

    public UpdatingFlowCollector(KioskUpdatingEventRepository kioskUpdatingEventRepository, int i) {
        this.kind = i;
        this.owner = kioskUpdatingEventRepository;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Every path ends by returning Unit.INSTANCE directly, so emit never suspends.
        switch (this.kind) {
            case 0:
                KioskUpdatingEventRepository kioskUpdatingEventRepository = this.owner;
                SingleAppModeSectionSettings singleAppModeSettings = kioskUpdatingEventRepository.settingsProvider.getSingleAppModeSettings();
                // Mode ordinal 0 under kind 0 can only report FAILED, when the state holder marks
                // the configured single-app package as failed; FINISHED for this mode comes only
                // from the other kind.
                switch (singleAppModeSettings.getLauncherMode().ordinal()) {
                    case 0:
                        if (kioskUpdatingEventRepository.kioskUpdatingStateHolder.isFailed(singleAppModeSettings.getSingleAppPackageName())) {
                            kioskUpdatingEventRepository.emitEvent(KioskUpdatingEvent.FAILED);
                            break;
                        }
                        break;
                    case 1:
                        if (kioskUpdatingEventRepository.kioskUpdatingStateHolder.areAllAppsInstalled()) {
                            // Reached only once the state holder reports all apps installed:
                            // isLaunchReady false gives FINISHED and true gives FAILED. Before
                            // that point, nothing is emitted.
                            if (!kioskUpdatingEventRepository.kioskUpdatingStateHolder.isLaunchReady()) {
                                kioskUpdatingEventRepository.emitEvent(KioskUpdatingEvent.FINISHED);
                                break;
                            } else {
                                kioskUpdatingEventRepository.emitEvent(KioskUpdatingEvent.FAILED);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return Unit.INSTANCE;
            default:
                KioskUpdatingEventRepository kioskUpdatingEventRepository2 = this.owner;
                SingleAppModeSectionSettings singleAppModeSettings2 = kioskUpdatingEventRepository2.settingsProvider.getSingleAppModeSettings();
                switch (singleAppModeSettings2.getLauncherMode().ordinal()) {
                    case 0:
                        // FINISHED is emitted as soon as the single-app package is not missing; a
                        // missing package emits nothing.
                        if (!kioskUpdatingEventRepository2.kioskPackageUtils.isSingleAppPackageMissing()) {
                            kioskUpdatingEventRepository2.emitEvent(KioskUpdatingEvent.FINISHED);
                            break;
                        }
                        break;
                    case 1:
                        // Checked in order: if kioskPackageUtils sees every launcher app
                        // installed, FINISHED is emitted regardless of settings. Otherwise, if the
                        // state holder reports all apps installed,
                        // isProhibitRunningWithoutRequiredApps decides, with false giving FINISHED
                        // and true giving FAILED. If neither check passes, nothing is emitted.
                        if (kioskUpdatingEventRepository2.kioskPackageUtils.areAllLauncherAppsInstalled()) {
                            kioskUpdatingEventRepository2.emitEvent(KioskUpdatingEvent.FINISHED);
                            break;
                        } else if (kioskUpdatingEventRepository2.kioskUpdatingStateHolder.areAllAppsInstalled()) {
                            if (!singleAppModeSettings2.isProhibitRunningWithoutRequiredApps()) {
                                kioskUpdatingEventRepository2.emitEvent(KioskUpdatingEvent.FINISHED);
                                break;
                            } else {
                                kioskUpdatingEventRepository2.emitEvent(KioskUpdatingEvent.FAILED);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return Unit.INSTANCE;
        }
    }
}
