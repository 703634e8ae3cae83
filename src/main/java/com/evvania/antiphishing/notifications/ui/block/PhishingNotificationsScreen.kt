/*
 * Renders the phishing notifications screen from the view model's state: a logo, a title and
 * description, a list of items, and a bottom button that calls onButtonClick. One state object
 * from PhishingNotificationsScreenViewModel supplies the title, the description and the items, and
 * the private item composables receive it. Every text passes through pendingValue before it is
 * shown. PrepareMultiColorText and ReplaceTextWithColor are public helpers that build colored
 * AnnotatedStrings, and nothing shown here calls them.
 */
package com.evvania.antiphishing.notifications.ui.block

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorrarex.composeview.pendingValue
import com.dorrarex.composeview.widgets.KesFilledButton
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import com.evvania.R

@Composable
fun PhishingNotificationsScreen(onButtonClick: () -> Unit, viewModel: PhishingNotificationsScreenViewModel) {
    // The Scaffold's innerPadding is applied before the extra 16dp top padding, so the content
    // starts below whatever the Scaffold reserves.
    Scaffold { innerPadding ->
        Column(
            Modifier
                .padding(innerPadding)
                .padding(top = 16.dp),
        ) {
            // State is collected only while the lifecycle is at least STARTED. Each new value
            // recomposes the texts and the list below.
            val state by viewModel.state.collectAsStateWithLifecycle()

            Icon(
                painter = painterResource(id = R.drawable.kaspersky_logo_color),
                contentDescription = "Examplesoft logo",
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(48.dp),
                tint = Color.Unspecified,
            )
            Text(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp),
                text = state.title.pendingValue(),
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 16.dp),
                text = state.description.pendingValue(),
                style = MaterialTheme.typography.titleMedium,
            )
            // weight(1f) gives the list all the height left after the header and the button. This
            // keeps the button at the bottom and makes a long list scroll instead of pushing the
            // button off screen.
            MaliciousItems(
                items = state.items,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp),
            )
            KesFilledButton(
                onButtonClick,
                stringResource(id = R.string.dangerous_button_label),
                Modifier.fillMaxWidth().padding(16.dp),
            )
        }
    }
}

@Composable
private fun MaliciousItem(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = description,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun MaliciousItems(
    items: ImmutableList<MaliciousItemModel>,
    modifier: Modifier = Modifier,
) {
    // spacedBy with CenterVertically puts 30dp between items and centers the group when it is
    // shorter than the viewport. Longer lists scroll from the top as usual.
    LazyColumn(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterVertically),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // No key is given, so items are identified by their position in the list.
        items(items) { item ->
            MaliciousItem(
                title = item.title.pendingValue(),
                description = item.description.pendingValue(),
            )
        }
    }
}

/**
 * Appends each text in list order, each in its own color span. For example, [("Hi ", Red),
 * ("there", Blue)] gives "Hi there" with "there" in blue. An empty list produces an empty Text.
 */
@Composable
fun PrepareMultiColorText(
    textsWithColors: ImmutableList<Pair<String, Color>>,
    style: TextStyle,
) {
    val text = buildAnnotatedString {
        textsWithColors.forEach { (part, color) ->
            withStyle(SpanStyle(color = color)) {
                append(part)
            }
        }
    }
    Text(text = text, style = style)
}

@Composable
fun ReplaceTextWithColor(
    text: String,
    defaultColor: Color,
    replacements: ImmutableSet<String>,
    replacementColor: Color,
    style: TextStyle,
) {
    // With nothing to highlight, the text is drawn in plain defaultColor without building an
    // annotated string.
    if (replacements.isEmpty()) {
        Text(
            text = text,
            color = defaultColor,
            style = style,
            textAlign = TextAlign.Center,
        )
        return
    }

    // Every occurrence of a replacement is drawn in replacementColor, the rest in defaultColor
    val annotatedText = buildAnnotatedString {
        // The whole text is appended once in defaultColor. The highlights below are applied as
        // style ranges over it, so the text itself never changes.
        withStyle(SpanStyle(color = defaultColor)) {
            append(text)
        }
        // Empty strings are skipped because indexOf("") matches at every position, and advancing
        // by a length of zero would never leave the loop.
        replacements.filter { it.isNotEmpty() }.forEach { replacement ->
            var index = text.indexOf(replacement)
            while (index != -1) {
                addStyle(SpanStyle(color = replacementColor), index, index + replacement.length)
                // The search resumes after the end of the current match, so matches of one
                // replacement never overlap. For example, "ab" in "abab" styles 0..2 and then
                // 2..4, and the search from 4 returns -1. Matching is case-sensitive.
                index = text.indexOf(replacement, index + replacement.length)
            }
        }
    }

    Text(
        text = annotatedText,
        style = style,
        textAlign = TextAlign.Center,
    )
}
