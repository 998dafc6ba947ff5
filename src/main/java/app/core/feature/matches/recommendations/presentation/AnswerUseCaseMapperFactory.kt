package app.core.feature.matches.recommendations.presentation

import app.appinfo.Product

/**
 * The [AnswerUseCaseMapper] that a product registers for its match list.
 */
class AnswerUseCaseMapperFactory(private val product: Product) : AnswerUseCaseMapper
