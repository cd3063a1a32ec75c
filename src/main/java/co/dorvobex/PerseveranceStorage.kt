package co.dorvobex

typealias PerseveranceStorage = FlowProcessor
