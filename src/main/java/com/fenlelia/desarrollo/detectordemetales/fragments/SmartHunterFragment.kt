package com.fenlelia.desarrollo.detectordemetales.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat.CHANNEL_IN_MONO
import android.media.AudioFormat.ENCODING_PCM_16BIT
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.NoiseSuppressor
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.fenlelia.desarrollo.detectordemetales.R
import com.fenlelia.desarrollo.detectordemetales.utils.Constants
import com.fenlelia.desarrollo.detectordemetales.utils.FFT2
import com.fenlelia.desarrollo.detectordemetales.utils.SineWaveGenerator

const val SAMPLE_RATE = 44100               //аудио частота замера
const val STATIC_TIME_OFFSET = 100              //коррекция интервала задержки
const val SAMPLE_SIZE = 512                     //размер выборки анализа звука
const val SUMM_BALANCE_VALUE_LIMIT = 99         //общее количество циклов балансировки
const val TIME_OFFSET = 100
const val VALUE_MAIN_DIVIDER = 150
class SmartHunterFragment : MainFragment(), FFT2.Callback {
    companion object {
        @JvmStatic
        fun newInstance() = SmartHunterFragment()
    }

    private lateinit var pLauncher : ActivityResultLauncher<String> //объект отправщика запроса
    private var startGenerator = false                  //запущен генератор или нет
    private var generatorIsOn = false                   //вкл/выкл генератора
    private var wGenerator : SineWaveGenerator? = null   //объект генератора звука
    private var record: AudioRecord? = null             //объект записи аудио данных с микро
    private var noiseSuppressor: NoiseSuppressor? = null // released with the recorder
    private lateinit var audioBuffer: ShortArray        //буфер данных для проверки
    private var fft: FFT2? = null                        //Fast Fourier Transform object
    private var currentDetectTime: Long = 0             //время текущей детекции
    private var lastTime = System.currentTimeMillis()   //таймер что был в прошлый раз
    private var startDetectTime: Long = 0               //время начала детекции
    private var resTime: Long = 0                       //время каждой итерации
    private var startDetection = false                  //старт детекции или нет
    private var isMovementState = true                  //текущее рабочее состояние
    private var currentBalance = 0                      //текущая поправка на основе замера баланса
    private var manualBalanceActivated = false          //режим ручной настройки есть ли
    private var intBalancePos = 0                       //переменная корректирует +- баланс
    private val balanceOffsetLimit = 9                  //максимальное ограничение баланса
    private var balanceOffset = 0                       //переменная позволяет смещать баланс на -+ значение
    private var summBalanceValue = 0                    //общее значение для вычисления скользящего среднего
    private var balanceValueCount = 0                   //количество циклов баланса
    private var realDataAmp = 0                         //реальная амплитуда замера
    private var distance = 0                            //дистанция до объекта


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        generatorIsOn = model.isPurchased //узнаём включён ли генератор
        generatorIsOn = model.getDefBoolPref(getString(R.string.internal_gen), false)
        binding.bS.setImageResource(R.drawable.ic_play) //ставим картинку на кнопку
        // Registers pLauncher first; checkPermissions launches it and would fail on an
        // uninitialized lateinit.
        permissionsResult() //проверка на разрешения
        initViews() //инициализация экранных элементов
        checkPermissions()
    }

    override fun onDetach() {
        super.onDetach()
        wGenerator?.stopPlay() //останавливаем генератор звука
        stopAndRelease() // останавливаем распознавание звука
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopAndRelease() // a recreated view sets up a new recorder
    }

    private fun onClicks(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.bMas -> onClickMas()
                R.id.bMen -> onClickMenos()
                R.id.bP -> onClickWorkState()
                R.id.bS -> onClickStartPause()
                // Balancing starts on the next amplitude received.
                R.id.tvXyz -> manualBalanceActivated = true
            }
        }
    }

    private fun permissionsResult(){ //проверка на сработку системного запроса разрешения и его итог
        pLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {result ->
            if(result){
                initAudio()
            }
            else  {
                showToast(R.string.permission)
            }
        }
    }

    private fun checkPermissions() { //проверка наличия нужного разрешения и вызов проверки результата
        if (checkPermission(Manifest.permission.RECORD_AUDIO)) {
            initAudio()
            return
        }
        pLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }


    private fun initViews() {//инициализация экранных элементов
        with(binding) {
            tvAccuracy.visibility = View.GONE
            bCalibrar.visibility = View.GONE

            bMen.setOnClickListener(onClicks())
            bMas.setOnClickListener(onClicks())
            tvXyz.setOnClickListener(onClicks())
            bS.setOnClickListener(onClicks())
            bP.setOnClickListener(onClicks())
        }
    }

    private fun initAudio() {
        wGenerator = SineWaveGenerator(activity as Context)
        // The FFT is built over 1024 points (twice SAMPLE_SIZE).
        fft = FFT2(SAMPLE_SIZE * 2, this, SAMPLE_RATE, model)  //new FFT object with 'this' listener
        setUpAudioRecord()
        startReadAudioData()
    }


    override fun onReceived(list: IntArray?) {
        // FFT results may arrive off the UI thread; index 0 is the amplitude fed to detection,
        // index 1 is shown as the frequency.
        activity?.runOnUiThread { //получаем ответ от обработки Фурье
            list?.get(0)?.let { updateMain(it) } //обновляем переменные
            binding.tvFreq.text = list?.get(1).toString() //отображаем на экране получ частоту
        }
    }

    private fun startReadAudioData() {
        // The thread keeps its own recorder and buffer, so a later setUpAudioRecord cannot hand it
        // the next recorder.
        val record = this.record
        val audioBuffer = this.audioBuffer
        Thread {
            // Each read blocks until the buffer fills. stopAndRelease() releases the recorder,
            // which makes its state STATE_UNINITIALIZED and ends this loop and its thread.
            while (record!!.state != AudioRecord.STATE_UNINITIALIZED) {
                record!!.read(audioBuffer, 0, audioBuffer.size)
                fft!!.getFreq(audioBuffer)

                // Views may only be touched on the UI thread, while the buffer is filled on this
                // worker thread.
                activity?.runOnUiThread { updateCanvas() } //отрисовываем график на канвасе
            }
        }.start()
    }

    private fun updateCanvas() {
        binding.canvasView.clearCanvas()
        binding.canvasView.getMPath().moveTo(0f, binding.canvasView.height / 2f)
        for (i in 0 until minOf(binding.canvasView.width, audioBuffer.size)) {
            // Integer division by 80 scales a 16-bit sample (up to 32767) to about 409 pixels
            // above or below the middle line.
            val temp = (audioBuffer[i] / 80).toFloat()
            val res = binding.canvasView.height / 2f + temp
            binding.canvasView.getMPath().lineTo(i * 1f, res)
            binding.canvasView.getMPath().moveTo(i * 1f, res)
        }
    }

    private fun setUpAudioRecord() {
        var bufferSize = AudioRecord
            .getMinBufferSize(SAMPLE_RATE, CHANNEL_IN_MONO, ENCODING_PCM_16BIT)
        if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            // Used when getMinBufferSize reports an error: one second of mono 16-bit audio at
            // SAMPLE_RATE.
            bufferSize = SAMPLE_RATE * Short.SIZE_BYTES
        }
        // bufferSize is in bytes and each 16-bit sample takes two, so the fallback of 88200 bytes
        // gives 44100 samples, one second of audio.
        audioBuffer = ShortArray(bufferSize / 2)

        if (ActivityCompat.checkSelfPermission(
                activity as AppCompatActivity,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without RECORD_AUDIO no recorder is created.
            return
        }
        record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_IN_MONO,
            ENCODING_PCM_16BIT, bufferSize)

        if (record!!.state != AudioRecord.STATE_INITIALIZED) {
            record!!.release()
            return
        }
        record!!.startRecording()
        if(NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(record!!.audioSessionId)
        }
    }

    private fun stopAndRelease() {
        // Stop and release only a recorder that initialized.
        if (record != null && record!!.state == AudioRecord.STATE_INITIALIZED) {
            record!!.stop()
            record!!.release()
            noiseSuppressor?.release()
        }
    }

    private fun onClickMas() {
        // Lowering the offset raises sensitivity; progress is (10 - offset) * 10, so offset 0
        // shows 100 and offset 3 shows 70.
        if(balanceOffset<= 0) balanceOffset = 0 else balanceOffset--
        intBalancePos = realDataAmp + balanceOffset
        binding.pBarSens.progress = (10-balanceOffset)*10
    }

    private fun onClickMenos() {
        // At the limit 9 the offset stays; otherwise each click adds one.
        if(balanceOffset>=balanceOffsetLimit) balanceOffset = balanceOffsetLimit else balanceOffset++
        intBalancePos = realDataAmp + balanceOffset
        binding.pBarSens.progress = (10-balanceOffset)*10
    }

    private fun onClickStartPause(){ //метод кнопки старта/паузы
        with(binding) {
            if (startDetection.not()) {
                bS.setImageResource(R.drawable.ic_pause)
                startDetection = true
                startSoundGenerator() //запускаем генератор
            } else {
                tvTarget.text = "0"
                pBarTarget.progress = 0
                bP.setBackgroundResource(R.drawable.pinpointer_bg_normal)
                isMovementState = true
                bS.setImageResource(R.drawable.ic_play)
                startDetection = false //останавливаем детекцию
                wGenerator?.let {
                    // Cleared so the next start plays the tone again.
                    startGenerator = false
                    it.stopPlay() //останавливаем генератор
                }
            }
        }
    }

    private fun startSoundGenerator() { //метод запуска генератора звуков
        // startGenerator keeps the tone from being started twice; it plays only during detection
        // and when the internal generator is enabled.
        if(startDetection && generatorIsOn && (startGenerator.not())) {
            startGenerator = true
            try {
                // The frequency defaults to 5500; a non-numeric preference is only logged and no
                // tone plays.
                val genFreq = model.getDefPref(getString(R.string.edit_freq_pref), Constants.DEF_FREQ_GEN).toInt()
                wGenerator?.play(genFreq, 1000)
            } catch (e: NumberFormatException) {
                Log.d("MyLog", "Number Format Exeption ${e.message}")
            }
        }
    }

    private fun onClickWorkState(){ //метод кнопки смены рабочего состояния
        with (binding){
            if(startDetection) {
                if (isMovementState) {
                    bP.setBackgroundResource(R.drawable.pinpointer_bg_act)
                    isMovementState = false
                }
                else {
                    bP.setBackgroundResource(R.drawable.pinpointer_bg_normal)
                    isMovementState = true
                }
            }
        }
    }

    private fun updateMain(valueAmp: Int) {
        if(startDetection.not()) return
        // Example: amplitude 120, threshold 100 and offset 2 give a balance of 18.
        currentBalance = valueAmp - intBalancePos - balanceOffset
        updateDistance()
        binding.tvAmp.text = valueAmp.toString()
        dataAnalyzer(valueAmp) //отдаём данные на анализатор
    }

    private fun manualBalance(valAmp : Int){ //метод настройки баланса вручную и выравнивания рабочего поля
        with(binding) {
            // The count runs 1..100 in the else branch; the next call finishes balancing.
            if (balanceValueCount > SUMM_BALANCE_VALUE_LIMIT) {
                manualBalanceActivated = false
                balanceValueCount = 0
                balanceOffset = 0
                tvInfoTarget.setText(R.string.target)
                // balanceOffset was just reset, so the threshold becomes the plain average of the
                // 100 collected amplitudes, e.g. a sum of 15000 gives 150.
                intBalancePos = summBalanceValue / (SUMM_BALANCE_VALUE_LIMIT + 1) + balanceOffset
                pBarSens.progress = 100
                summBalanceValue = 0
            } else {
                balanceValueCount++
                summBalanceValue += valAmp
                pBarSens.progress = balanceValueCount
                tvTarget.text = balanceValueCount.toString()
            }
        }
    }
    private fun updateDistance() {
        with (binding) {
            // Values 1..9 only move the bar; distance and the text keep their last value.
            if(this@SmartHunterFragment.currentBalance in 1..9){ //если возле нуля
                pBarTarget.progress = this@SmartHunterFragment.currentBalance //отображаем показатель
            }
            else {
                distance =
                    (this@SmartHunterFragment.currentBalance * 100) / VALUE_MAIN_DIVIDER //получаем дистанцию в процентах
                if (distance > 100) this@SmartHunterFragment.distance = 100
                if (distance < 0) this@SmartHunterFragment.distance = 0
                tvTarget.text = distance.toString()
                pBarTarget.progress =
                    distance //обновляем полосу расстояния и текст дистанции до объекта
            }
        }
    }

    private fun dataAnalyzer(dataAmp : Int) {
        if(manualBalanceActivated.not()){
            // Detection fires only while the amplitude is above the threshold intBalancePos.
            if(startDetection && (dataAmp > intBalancePos)) {
                updateDistance()
                nonFerrousObjectDetected() //обнаружение объекта
            }
        }
        else manualBalance(dataAmp)
        // Kept after analysis so the +/- buttons can rebuild the threshold from the latest
        // amplitude.
        realDataAmp = dataAmp
    }



    private fun nonFerrousObjectDetected() {
        // lastTime moves only when pinpoint mode vibrates, so resTime is the time since that last
        // pulse.
        resTime = System.currentTimeMillis() - lastTime //считаем время последнего прохода и текущего
        currentDetectTime =
            System.currentTimeMillis() - startDetectTime //считаем время от начала замеров
        //проверка текущего состояния, но это при движении
        if(isMovementState && currentDetectTime > TIME_OFFSET){ //если уже больше чем проверочное значение
            startDetectTime = System.currentTimeMillis() //переучитываем время обнаружения
            vibrate(1) //вибрация
        }

        // Pinpoint mode pulses faster as distance grows: the interval is 200 - distance * 3 ms, so
        // distance 0 gives 200 ms, 50 gives 50 ms, and from 67 up it is negative and every
        // detection vibrates.
        if(resTime >= (STATIC_TIME_OFFSET * 2 - this.distance * 3) && isMovementState.not()){ //если больше чем значение * на коэф дистанции
            lastTime = System.currentTimeMillis()
            vibrate(1)
        }
    }
}
