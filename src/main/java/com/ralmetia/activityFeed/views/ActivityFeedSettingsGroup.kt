package com.ralmetia.activityFeed.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.settings.SNSetting
import app.ui.binding.AfSettingItemBinding
import app.ui.binding.AfSettingsGroupBinding
import com.ralmetia.loans.client.R

/**
 * One group of activity feed settings (the settings of one task type): its name, then each setting
 * with a row of radio buttons, one per option. Checking an option hands the setting, with the new
 * value, to the callback.
 */
class ActivityFeedSettingsGroup(context: Context) : LinearLayout(context) {
    private val binding = AfSettingsGroupBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindSettings(settings: List<SNSetting>, onChange: (SNSetting) -> Unit) {
        binding.afSettingsGroupName.text = settings.firstOrNull()?.groupName ?: ""
        binding.afSettingsGroupList.removeAllViews()
        for (setting in settings) {
            val item = AfSettingItemBinding.inflate(LayoutInflater.from(context), binding.afSettingsGroupList, false)
            // the group bears the server's title; each setting names whose feed it rules (a key ending _for_servicer_profiles)
            item.afSettingType.setText(if (setting.settingName.rawValue.endsWith("_for_servicer_profiles")) R.string.af_setting_for_servicer_profiles else R.string.af_setting_for_me)
            val group = item.afSettingsRadioGroup
            group.orientation = HORIZONTAL
            setting.options.forEachIndexed { index, option ->
                val button = SNRadioButton(context)
                button.configure(option.name, index + 1, option.key == setting.valueKey)
                group.addView(button)
            }
            group.setOnCheckedChangeListener { _, checkedId ->
                val option = setting.options.getOrNull(checkedId - 1) ?: return@setOnCheckedChangeListener
                if (option.key != setting.valueKey) {
                    setting.valueKey = option.key
                    setting.value = option.name
                    onChange(setting)
                }
            }
            binding.afSettingsGroupList.addView(item.root)
        }
    }
}
