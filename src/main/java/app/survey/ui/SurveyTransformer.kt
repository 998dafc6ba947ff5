/*
 * Converts survey data between the network DTOs and the view models shown on screen, in both
 * directions. mapSurveys flattens each survey into a title row, its question rows and a submit
 * row, using toItemViewModel for questions and toSubmitViewModel for the submit row. Answers go
 * out through toAnswerDTO and come back through toAnswerViewModel, and applyAnswer swaps an answer
 * into a matching question row. Every conversion passes link lists through toViewModels or toDTOs,
 * which rename id to serial and back. Unrecognised subtypes become null rather than throwing, and
 * the injected content config only supplies the submit-row messages.
 */
package app.survey.ui

import survey.di.SurveyContent
import com.platform.features.modules.surveys.dto.ChoiceSurveyItemDTO
import app.survey.store.LinkedObject
import com.platform.features.modules.surveys.dto.MatrixSurveyItemDTO
import com.platform.features.modules.surveys.dto.MultipleChoiceSurveyItemDTO
import com.platform.features.modules.surveys.dto.RatingSurveyItemDTO
import com.platform.features.modules.surveys.dto.SurveyDTO
import com.platform.features.modules.surveys.dto.SurveyItemDTO
import com.platform.features.modules.surveys.dto.TextSurveyItemDTO
import app.survey.answer.AnswerDto
import app.survey.answer.MultiSelectQuestionAnswerDTO as MultiSelectAnswerDTO
import app.survey.answer.RatingQuestionAnswerDTO as RatingAnswer
import app.survey.answer.SingleSelectQuestionAnswerDTO as SingleSelectAnswer
import app.survey.answer.TextQuestionAnswerDTO as TextAnswer
import app.survey.answer.TrueFalseQuestionAnswerDTO as TrueFalseAnswer
import survey.submit.SubmitDTO
import app.survey.model.LinkRequest
import app.survey.model.MultiSelectAnswer
import app.survey.model.MultiSelectItem
import app.survey.model.OptionAnswer
import app.survey.model.OptionItem
import app.survey.model.OptionsQuestionItem
import app.survey.model.RadioAnswer
import app.survey.model.RadioItem
import app.survey.model.RatingViewModel
import app.survey.model.SliderAnswer
import app.survey.model.SubmitRequest
import app.survey.model.SurveyAnswer
import app.survey.model.SurveyAnswer2
import app.survey.model.SurveyItem
import app.survey.model.TextQuestionItem
import app.survey.model.TitleItem

/**
 * Every method is open, so a subclass can replace any single conversion. The methods call one
 * another through these overridable members, so an override also changes mapSurveys and the answer
 * conversions that use it.
 */
open class SurveyTransformer(private val config: SurveyContent) {
    /**
     * Picks the view model by the DTO's runtime type: text, choice, multiple-choice, rating and
     * matrix items each get their own row type; any other subtype returns null, which mapSurveys
     * then skips.
     */
    open fun toItemViewModel(surveyItemDTO: SurveyItemDTO): SurveyItem? {
        return if (surveyItemDTO is TextSurveyItemDTO) {
            TextQuestionItem(
                id = surveyItemDTO.id,
                title = surveyItemDTO.title,
                answer = surveyItemDTO.answer.let {
                    // The answer's links are converted to LinkRequest here, so applyAnswer can
                    // later compare them with the links of incoming answers.
                    SurveyAnswer2(
                        surveyId = it.surveyId,
                        linkedObjects = this.toViewModels(it.linkedObjects),
                        surveyItemId = it.surveyItemId,
                        answerId = it.answerId,
                        value = it.value
                    )
                }
            )
        } else if (surveyItemDTO is ChoiceSurveyItemDTO) {
            // A single-choice DTO becomes a radio row; its options keep their ids and order, and
            // each option's text becomes its title.
            RadioItem(
                id = surveyItemDTO.id,
                title = surveyItemDTO.title,
                answer = surveyItemDTO.answer.let {
                    RadioAnswer(
                        surveyId = it.surveyId,
                        linkedObjects = this.toViewModels(it.linkedObjects),
                        surveyItemId = it.surveyItemId,
                        answerId = it.answerId,
                        value = it.value
                    )
                },
                options = surveyItemDTO.options.map {
                    OptionItem(
                        id = it.id,
                        title = it.text
                    )
                }
            )
        } else if (surveyItemDTO is MultipleChoiceSurveyItemDTO) {
            // Built like the radio row, but paired with MultiSelectAnswer, the class that
            // toAnswerDTO later sends back as a multi-select answer DTO.
            MultiSelectItem(
                id = surveyItemDTO.id,
                title = surveyItemDTO.title,
                answer = surveyItemDTO.answer.let {
                    MultiSelectAnswer(
                        surveyId = it.surveyId,
                        linkedObjects = this.toViewModels(it.linkedObjects),
                        surveyItemId = it.surveyItemId,
                        answerId = it.answerId,
                        value = it.value
                    )
                },
                options = surveyItemDTO.options.map {
                    OptionItem(
                        id = it.id,
                        title = it.text
                    )
                }
            )
        } else if (surveyItemDTO is RatingSurveyItemDTO) {
            // Range bounds, step, labels and hint are copied as given, with no checks; a DTO with
            // minValue above maxValue passes through unchanged.
            RatingViewModel(
                id = surveyItemDTO.id,
                title = surveyItemDTO.title,
                answer = surveyItemDTO.answer.let {
                    SliderAnswer(
                        surveyId = it.surveyId,
                        linkedObjects = this.toViewModels(it.linkedObjects),
                        surveyItemId = it.surveyItemId,
                        answerId = it.answerId,
                        value = it.value
                    )
                },
                maxValue = surveyItemDTO.maxValue,
                minValue = surveyItemDTO.minValue,
                stepValue = surveyItemDTO.stepValue,
                maxLabel = surveyItemDTO.maxLabel,
                minLabel = surveyItemDTO.minLabel,
                hint = surveyItemDTO.hint
            )
        } else if (surveyItemDTO is MatrixSurveyItemDTO) {
            // A matrix DTO becomes an options row carrying OptionAnswer, and toAnswerDTO turns
            // OptionAnswer into a true/false answer DTO, so a matrix answer leaves the app in that
            // form.
            OptionsQuestionItem(
                id = surveyItemDTO.id,
                title = surveyItemDTO.title,
                options = surveyItemDTO.options.map {
                    OptionItem(
                        id = it.id,
                        title = it.text
                    )
                },
                answer = surveyItemDTO.answer.let {
                    OptionAnswer(
                        surveyId = it.surveyId,
                        linkedObjects = this.toViewModels(it.linkedObjects),
                        surveyItemId = it.surveyItemId,
                        answerId = it.answerId,
                        value = it.value
                    )
                }
            )
        } else {
            // Any other item subtype yields null instead of an error.
            null
        }
    }

    /**
     * Maps each link one to one, renaming id to serial and keeping type. Order and duplicates are
     * kept, and an empty list gives an empty list. toDTOs is its inverse.
     */
    open fun toViewModels(linkedObjects: List<LinkedObject>): List<LinkRequest> {
        return linkedObjects.map {
            LinkRequest(
                serial = it.id,
                type = it.type
            )
        }
    }

    /**
     * Each survey contributes its title row, then its convertible items in order, then one submit
     * row. Example: with two surveys, where the first has three items (one unsupported) and the
     * second has none, the rows are 1+2+1 then 1+0+1, six in total. An empty survey list gives an
     * empty list.
     */
    open fun mapSurveys(surveys: List<SurveyDTO>): List<SurveyItem> =
        surveys.flatMap { dto ->
            listOf<SurveyItem>(
                TitleItem(title = dto.title),
            ) + dto.items.mapNotNull { item ->
                toItemViewModel(item)
            } + listOf(toSubmitViewModel(dto.submit))
        }

    /**
     * Mirror of toAnswerDTO: text, single-select, multi-select, rating and true/false answer DTOs
     * map to SurveyAnswer2, RadioAnswer, MultiSelectAnswer, SliderAnswer and OptionAnswer. Any
     * other AnswerDto gives null.
     */
    open fun toAnswerViewModel(answer: AnswerDto<*>): SurveyAnswer<*>? {
        return if (answer is TextAnswer) {
            SurveyAnswer2(
                surveyId = answer.surveyId,
                linkedObjects = toViewModels(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is SingleSelectAnswer) {
            RadioAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toViewModels(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is MultiSelectAnswerDTO) {
            MultiSelectAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toViewModels(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is RatingAnswer) {
            SliderAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toViewModels(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is TrueFalseAnswer) {
            OptionAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toViewModels(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else {
            null
        }
    }

    /**
     * The message is chosen from the config, not the DTO: submitted true gives submittedMessage,
     * and false gives unsubmittedMessage.
     */
    open fun toSubmitViewModel(submitDTO: SubmitDTO): SubmitRequest =
        SubmitRequest(
            surveyId = submitDTO.surveyId,
            linkedObjects = toViewModels(submitDTO.linkedObjects),
            submitted = submitDTO.submitted,
            message = if (submitDTO.submitted) config.submittedMessage else config.unsubmittedMessage
        )

    /**
     * Inverse of toAnswerViewModel, using the same five class pairs. Converting an answer out and
     * back gives the same view-model class with the same ids, value and links. Unknown answer
     * classes give null.
     */
    open fun toAnswerDTO(answer: SurveyAnswer<*>): AnswerDto<*>? {
        return if (answer is SurveyAnswer2) {
            TextAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toDTOs(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is RadioAnswer) {
            SingleSelectAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toDTOs(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is MultiSelectAnswer) {
            MultiSelectAnswerDTO(
                surveyId = answer.surveyId,
                linkedObjects = toDTOs(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is SliderAnswer) {
            RatingAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toDTOs(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else if (answer is OptionAnswer) {
            TrueFalseAnswer(
                surveyId = answer.surveyId,
                linkedObjects = toDTOs(answer.linkedObjects),
                surveyItemId = answer.surveyItemId,
                answerId = answer.answerId,
                value = answer.value
            )
        } else {
            null
        }
    }

    /**
     * The message field is dropped here; toSubmitViewModel rebuilds it from the config when the
     * DTO comes back.
     */
    open fun toSubmitDTO(viewModel: SubmitRequest): SubmitDTO =
        SubmitDTO(
            surveyId = viewModel.surveyId,
            linkedObjects = toDTOs(viewModel.linkedObjects),
            submitted = viewModel.submitted
        )

    /**
     * Returns a copy of the row holding the new answer only when survey id, survey item id and
     * link list all equal those of the row's current answer. Answer id and value are not compared,
     * so they are what gets replaced. A mismatch returns null, as does a row without an answer,
     * such as a title or submit row.
     */
    open fun applyAnswer(item: SurveyItem, answer: SurveyAnswer<*>): SurveyItem? {
        return if (item is TextQuestionItem) {
            // Link lists are compared with list equality, which goes element by element and is
            // order sensitive, so the same links in another order do not match.
            if (item.answer.surveyId == answer.surveyId &&
                item.answer.surveyItemId == answer.surveyItemId &&
                item.answer.linkedObjects == answer.linkedObjects
            ) {
                // Precondition: a matching answer must be of the row's own answer class; otherwise
                // this cast throws ClassCastException instead of returning null.
                item.copy(
                    answer = answer as SurveyAnswer2
                )
            } else null
        } else if (item is RadioItem) {
            if (item.answer.surveyId == answer.surveyId &&
                item.answer.surveyItemId == answer.surveyItemId &&
                item.answer.linkedObjects == answer.linkedObjects
            ) {
                item.copy(
                    answer = answer as RadioAnswer
                )
            } else null
        } else if (item is MultiSelectItem) {
            if (item.answer.surveyId == answer.surveyId &&
                item.answer.surveyItemId == answer.surveyItemId &&
                item.answer.linkedObjects == answer.linkedObjects
            ) {
                item.copy(
                    answer = answer as MultiSelectAnswer
                )
            } else null
        } else if (item is RatingViewModel) {
            if (item.answer.surveyId == answer.surveyId &&
                item.answer.surveyItemId == answer.surveyItemId &&
                item.answer.linkedObjects == answer.linkedObjects
            ) {
                item.copy(
                    answer = answer as SliderAnswer
                )
            } else null
        } else if (item is OptionsQuestionItem) {
            if (item.answer.surveyId == answer.surveyId &&
                item.answer.surveyItemId == answer.surveyItemId &&
                item.answer.linkedObjects == answer.linkedObjects
            ) {
                item.copy(
                    answer = answer as OptionAnswer
                )
            } else null
        } else {
            null
        }
    }

    /**
     * Inverse of toViewModels: serial goes back to id and type is kept, one to one and in order.
     */
    open fun toDTOs(toDTO: List<LinkRequest>): List<LinkedObject> =
        toDTO.map {
            LinkedObject(
                id = it.serial,
                type = it.type
            )
        }
}
